/*
 * Serializable image URL holder, so it can ride in an Intent extra.
 */
package com.talroza.itvks.data.model;

import java.io.Serializable;

public class MediaModel implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
