/*
 * Takes a download task from the start intent, registers it in the shared task registry and copies
 * the url's body into the task's save folder on a new thread. As the copy runs, it updates the
 * task's size and byte count. On success the task is marked completed; on any exception it is
 * removed from the registry, which also deletes the partial file. Each start stops the service by
 * its own start id once its work ends.
 */
package com.zenvidor.hongyan.android.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the task given as extra "data" into its save dir off the main thread, recording it
 * in the DownloadManager with its size and progress; a failed download is forgotten.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or missing extra stops this start at once, and START_NOT_STICKY keeps the
        // system from restarting the service without work.
        final DownloadTask task = intent == null ? null : (DownloadTask) intent.getSerializableExtra("data");
        if (task == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DownloadManager.getInstance().addTask(task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task);
                    task.setCompleted(true);
                } catch (Exception e) {
                    DownloadManager.getInstance().removeTask(task);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static void download(DownloadTask task) throws Exception {
        File dir = new File(task.getSaveDir());
        dir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(new File(dir, task.getFileName()))) {
            // getContentLength gives -1 when the server sends no length, so the file size can be
            // -1.
            task.setFileSize(connection.getContentLength());
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                task.setCompletedSize(done);
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
