/*
 * Declares the failure callback a view receives with the causing Throwable.
 */
package com.talroza.itvks.base

interface BaseView {
    fun onFailure(t: Throwable)
}
