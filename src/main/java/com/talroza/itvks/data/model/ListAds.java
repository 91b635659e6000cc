/*
 * Name and avatar strings with getters only; only reflection can set them.
 */
package com.talroza.itvks.data.model;

public class ListAds {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
