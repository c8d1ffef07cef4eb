/*
 * Shows the plain update page plus a progress line for the download whose URL came as extra "url",
 * and polls the DownloadManager for that task. A self-rescheduling runnable reads the task's
 * sizes, writes a percentage, and re-posts itself every 500 ms until the task reports completion;
 * onDestroy cancels any pending run.
 */
package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

/**
 * The client update screen: the download's name and its progress, read from the DownloadManager
 * every half second until it completes.
 */
public class ClientUpdateActivity extends IActivity {
    private TextView progressText;

    /**
     * Looks the task up again on every run, so a task that appears after the screen opens is
     * picked up.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            DownloadTask task = DownloadManager.getInstance().findTask(getIntent().getStringExtra("url"));
            // Shows 0 while there is no task or no known size; otherwise integer percent, e.g.
            // 3,000,000 of 12,000,000 bytes gives 25, and 2,999,999 gives 24.
            int percent = task == null || task.getFileSize() <= 0 ? 0
                    : (int) (100 * task.getCompletedSize() / task.getFileSize());
            progressText.setText(getString(R.string.str_download_progress, percent));
            // A missing task keeps the polling going as well.
            if (task == null || !task.isCompleted()) {
                progressText.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.str_version_update);
        progressText = new TextView(this);
        progressText.setId(R.id.tv_progress);
        ((ViewGroup) findViewById(R.id.tv_extras).getParent()).addView(progressText);
        refresh.run();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending post so the runnable cannot touch the view after the activity is gone.
        progressText.removeCallbacks(refresh);
        super.onDestroy();
    }
}
