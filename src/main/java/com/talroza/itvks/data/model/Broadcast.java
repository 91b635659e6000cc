/*
 * Gson model of one programme: its id, name, time strings, a single link, a list of links and live
 * streams, plus a download state the client keeps on the object.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A programme of a channel's schedule, from data.broads of NetworkService.getBroadcast. A non-empty
 * live list marks the programme on air now.
 */
public class Broadcast {

    @SerializedName("id")
    private int id;
    @SerializedName("program")
    private String program;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("link")
    private String link;
    @SerializedName("links")
    private List<String> links;
    @SerializedName("live")
    private List<Stream> live;
    /**
     * Unannotated, so Gson matches it by field name; it stays null unless setDownloadStatus is
     * called or the JSON has a downloadStatus key.
     */
    private DownloadStatus downloadStatus;

    public int getId() {
        return id;
    }

    public String getProgram() {
        return program;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public List<String> getLinks() {
        return links;
    }

    /**
     * Null when the JSON omits live, so test for null before testing emptiness.
     */
    public List<Stream> getLive() {
        return live;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
