/*
 * Immutable demo channel; getTitle returns the name given to the constructor, and no setter
 * changes any field.
 */
package com.talroza.itvks.data.model;

/**
 * A channel of the local demo list in InitTvData.
 */
public class TVModel {

    private String name;
    private String imageUrl;
    private String link;

    public TVModel(String name, String imageUrl, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
