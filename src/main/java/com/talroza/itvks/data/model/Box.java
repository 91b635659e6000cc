/*
 * Gson model of the box: an int id, text fields kept as raw strings, and the room as a nested
 * object.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The device's box, from data.box of NetworkService.getInfo.
 */
public class Box {

    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("room")
    private Room room;
    @SerializedName("mac_address")
    private String macAddress;
    /**
     * Stays the server's raw string; nothing here parses it as a date.
     */
    @SerializedName("expired_date")
    private String expiredDate;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Room getRoom() {
        return room;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Only name is mapped; Gson skips any other keys of the room object.
     */
    public static class Room {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
