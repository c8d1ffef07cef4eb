/*
 * A process-wide registry of download tasks keyed by url; every method is synchronized, so the
 * service's start code and its download threads can use it together.
 */
package com.zenvidor.hongyan.android.downloader.manager;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The download tasks of this run of the app, by url.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * Adding a task whose url is already present replaces the earlier one.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public synchronized void addTask(DownloadTask task) {
        tasks.put(task.getUrl(), task);
    }

    public synchronized DownloadTask findTask(String url) {
        return tasks.get(url);
    }

    public synchronized boolean containsTask(String url) {
        return tasks.containsKey(url);
    }

    /**
     * Forgets the task and deletes what it downloaded.
     */
    public synchronized void removeTask(DownloadTask task) {
        // Removal is by url, so any task registered under the same url is removed, not only this
        // instance.
        tasks.remove(task.getUrl());
        new File(task.getSaveDir(), task.getFileName()).delete();
    }
}
