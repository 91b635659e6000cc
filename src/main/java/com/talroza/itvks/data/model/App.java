/*
 * Gson fills both fields; a response without version_code leaves versionCode at 0, and one without
 * link leaves link null.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The update offered in data.app of NetworkService.getUpdateApp.
 */
public class App {

    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("link")
    private String link;

    public int getVersionCode() {
        return versionCode;
    }

    public String getLink() {
        return link;
    }
}
