/*
 * Gson target for the devices array; getDevices returns null if the key is missing.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The socket "message" payload: the device ids to log out.
 */
public class ListDeviceIDLogout {

    @SerializedName("devices")
    private List<String> devices;

    public List<String> getDevices() {
        return devices;
    }
}
