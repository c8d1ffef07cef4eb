/*
 * A serializable record of one download, passed to the download service as an intent extra,
 * holding where to fetch from and where to save, plus the size, bytes done and completion that the
 * download thread updates.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.net.Uri;

import java.io.Serializable;

/**
 * A file download: from url into saveDir/fileName (by default the url's last path segment),
 * with its size, the bytes done and whether it completed.
 */
public class DownloadTask implements Serializable {
    private final String url;
    private final String fileName;
    private final String name;
    private final String saveDir;
    private final String id;
    private String downloadType;
    /**
     * Set from the response's content length, so it stays -1 when the server sends none.
     */
    private long fileSize;
    private long completedSize;
    private boolean completed;

    public DownloadTask(String url, String fileName, String name, String saveDir, String id) {
        this.url = url;
        // With no file name given, the url's last path segment is used, e.g. a url ending in
        // /files/a.apk saves as a.apk; a url with no path segment gives null.
        this.fileName = fileName != null ? fileName : Uri.parse(url).getLastPathSegment();
        this.name = name;
        this.saveDir = saveDir;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
