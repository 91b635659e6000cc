/*
 * Immutable card data set in the constructor. It holds the Drawable object itself rather than a
 * resource id, so the drawable stays in memory as long as this card does.
 */
package com.talroza.itvks.data.model;

import android.graphics.drawable.Drawable;

/**
 * A card of the old home menu. The key names the screen it opens.
 */
public class MenuModel {

    private String key;
    private String title;
    private Drawable image;

    public MenuModel(String key, String title, Drawable image) {
        this.key = key;
        this.title = title;
        this.image = image;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}
