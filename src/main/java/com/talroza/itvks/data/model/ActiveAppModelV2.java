/*
 * Immutable holder of account, code and device id with no Gson annotations; activeTvMaxV2 takes
 * the values as separate parameters, where deviceId goes out under the form key device_id.
 */
package com.talroza.itvks.data.model;

/**
 * The three values sent as separate fields by NetworkService.activeTvMaxV2.
 */
public class ActiveAppModelV2 {

    private String account;
    private String code;
    private String deviceId;

    public ActiveAppModelV2(String account, String code, String deviceId) {
        this.account = account;
        this.code = code;
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
