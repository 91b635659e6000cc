/*
 * Immutable request body that Gson writes with snake_case keys; every id travels as a string.
 */
package com.talroza.itvks.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of NetworkService.writeLog: a playback event (Constant.CHANNEL_*) for a stream or a
 * catch-up broadcast.
 */
public class LogModel {

    @SerializedName("event")
    private String event;
    @SerializedName("box_id")
    private String boxId;
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("broadcast_id")
    private String broadcastId;

    public LogModel(String event, String boxId, String streamId) {
        this.event = event;
        this.boxId = boxId;
        this.streamId = streamId;
    }

    /**
     * Gson skips null fields by default, so the three-argument form sends no broadcast_id key at
     * all, while this one adds it.
     */
    public LogModel(String event, String boxId, String streamId, String broadcastId) {
        this(event, boxId, streamId);
        this.broadcastId = broadcastId;
    }
}
