/*
 * Immutable pair set once in the constructor: a DownloadStatus and an int pos stored as given,
 * with no range check and getters only.
 */
package com.talroza.itvks.data.model;

/**
 * The outcome of a catch-up download, pos being the index the screen gave it.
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
