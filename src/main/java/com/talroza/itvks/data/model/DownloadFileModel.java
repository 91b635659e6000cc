package com.talroza.itvks.data.model;

/**
 * The outcome of a catch-up download for the schedule row at pos.
 */
public class DownloadFileModel {

    private DownloadStatus downloadStatus;
    private int pos;

    public DownloadFileModel(DownloadStatus downloadStatus, int pos) {
        this.downloadStatus = downloadStatus;
        this.pos = pos;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public int getPos() {
        return pos;
    }
}
