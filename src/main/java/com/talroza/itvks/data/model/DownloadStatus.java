/*
 * Download states in their natural order: not started, in progress, finished.
 */
package com.talroza.itvks.data.model;

public enum DownloadStatus {
    NOT_DOWNLOAD, DOWNLOADING, DOWNLOADED
}
