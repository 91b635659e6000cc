/*
 * Gson writes the two values under the snake_case keys mac_address and active_code; there are no
 * getters, and neither value changes after construction.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of NetworkService.activeTvMax.
 */
public class ActiveAppModel {

    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("active_code")
    private String activeCode;

    public ActiveAppModel(String macAddress, String activeCode) {
        this.macAddress = macAddress;
        this.activeCode = activeCode;
    }
}
