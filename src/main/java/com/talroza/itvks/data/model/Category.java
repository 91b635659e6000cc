/*
 * id is a boxed Integer, so an absent id stays null; that null, not 0, marks the all-categories
 * case.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A movie category, from data.categorites of NetworkService.getCategories. A Category built with
 * no id stands for a search across all categories.
 */
public class Category {

    @SerializedName("id")
    private Integer id;
    @SerializedName("display_name")
    private String displayName;

    public Integer getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
