/*
 * Holds a menu entry's id, name and separate unselected and selected icons.
 */
package com.talroza.itvks.data.model

data class MenuModelItem(
    val id: Int,
    val icon: Int,
    val iconSelected: Int,
    val name: String
)
