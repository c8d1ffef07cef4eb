/*
 * Checks for a newer client build and takes the user through download and install. Building the
 * object sends the version request at once. On success the result is stored in appVersion and an
 * update dialog is shown. Confirming starts a chain on handler: a worker thread looks up any
 * existing download task, then either installs a complete APK or checks for a task, starts the
 * download service if there is none, and opens ClientUpdateActivity. Worker threads do only
 * DownloadManager calls and post results back to the handler.
 */
package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.activity.ClientUpdateActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.function.mine.request.AppVersionRequest;
import com.zenvidor.hongyan.android.utils.ActivityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.NetworkUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.UpdateDialog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 检查客户端版本更新
 */

public class VersionUpdater {

    /**
     * A weak reference, so a pending request or message does not keep a closed activity alive;
     * each step re-reads it and stops if it is gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until fetchVersion succeeds. A failed request leaves it null, so no dialog appears.
     */
    private AppVersionBean appVersion;
    private UpdateDialog updateDialog;

    /**
     * Message codes for the handler, in chain order: task lookup done, start download check, and
     * task existence known.
     */
    private final int MSG_FILE_READY = 100;
    private final int MSG_START_DOWNLOAD = 101;
    private final int MSG_TASK_CHECKED = 102;

    /**
     * Must run on a thread with a Looper, usually the main thread, because the handler field is
     * created here with the no-argument Handler constructor.
     */
    public VersionUpdater(Activity activity) {
        activityRef = new WeakReference<>(activity);
        fetchVersion();
    }

    public AppVersionBean getAppVersion() {
        return appVersion;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and the chain ends there.
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FILE_READY:
                    final DownloadTask task = (DownloadTask) msg.obj;
                    if (task != null) {
                        File file = new File(task.getSaveDir(), task.getFileName());
                        // Installs only when the task is marked complete and the file on disk is
                        // at least the expected size. For example, a size of 1000 with 1000 bytes
                        // on disk installs, while 800 bytes means the task is removed and the
                        // download restarts.
                        if (task.isCompleted() && file.length() >= task.getFileSize()) {
                            ActivityUtils.installApk(activity,file.getAbsolutePath());
                        } else {
                            // removeTask runs on a worker thread, and only after it returns does
                            // the restart message go back to the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadManager.getInstance().removeTask(task);
                                    handler.sendEmptyMessage(MSG_START_DOWNLOAD);
                                }
                            }).start();
                        }
                    } else {
                        // No earlier task for this URL, so go straight to starting a download.
                        handler.sendEmptyMessage(MSG_START_DOWNLOAD);
                    }
                    break;
                case MSG_START_DOWNLOAD:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The existence check runs off the main thread, and its Boolean comes
                            // back in m.obj.
                            boolean taskExists = DownloadManager.getInstance().containsTask(appVersion.getDownload());
                            Message m = new Message();
                            m.what = MSG_TASK_CHECKED;
                            m.obj = taskExists;
                            handler.sendMessage(m);
                        }
                    }).start();
                    break;
                case MSG_TASK_CHECKED:
                    boolean taskExists = (boolean) msg.obj;
                    String url = appVersion.getDownload();
                    String name = activity.getString(R.string.app_name) + activity.getString(R.string.str_version_update);
                    if (!taskExists) {
                        // A new task is saved under the app storage dir's "download" folder. It is
                        // handed to the app's own service through the action string, and
                        // setPackage keeps the intent inside this package.
                        DownloadTask newTask = new DownloadTask(url, null, name, new File(ActivityUtils.getStorageDir(activity), "/download").getAbsolutePath(), url);
                        newTask.setDownloadType("clientupdate");
                        Intent baseintent = new Intent();
                        baseintent.setPackage(activity.getPackageName());
                        baseintent.setAction("com.zenvidor.hongyan.android.downloader.clientupdate");
                        baseintent.putExtra("data", newTask);
                        activity.startService(baseintent);
                    }
                    // The update screen opens whether or not a new task was started, and gets the
                    // force flag, the display name and the URL.
                    Intent intent = new Intent(activity, ClientUpdateActivity.class);
                    intent.putExtra("force", appVersion.getForce());
                    intent.putExtra("name", name);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    updateDialog.dismiss();
                    ToastUtils.show(ResourceUtils.getString(R.string.str_update_loadding));
                    break;
            }
        }
    };

    /**
     * 请求客户端版本
     */
    public void fetchVersion() {
        AppVersionRequest request = new AppVersionRequest(new ApiCallbacks.Callback<AppVersionBean>() {
            @Override
            public void onFailure(RequestError error) {

            }

            @Override
            public void onSuccess(AppVersionBean version) {
                appVersion = version;
                showUpdateDialog();
            }
        });
        request.execute();
    }

    /**
     * 显示版本更新对话框
     */
    public void showUpdateDialog() {
        // Shows the dialog when version comparison is off, or when the server code is higher than
        // the installed one. For example, server 12 against installed 11 shows it, and 11 against
        // 11 does not. A null appVersion passes this test but is stopped by the next check.
        if (!sfApplication.compareVersionCode || appVersion == null || appVersion.getVersion_code() > ActivityUtils.getVersionCode()) {
            final Activity activity = activityRef.get();
            if (appVersion != null && activity != null) {
                // One dialog is created and reused; if it is already showing, it is dismissed
                // before it is set up again.
                if (updateDialog == null) {
                    updateDialog = new UpdateDialog(activity);
                } else if (updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                updateDialog.setTitleText(appVersion.getVersion_name() + ResourceUtils.getString(R.string.str_version_update));
                updateDialog.setContentText(appVersion.getUpdate_content());
                updateDialog.setOnKeyListener(keyListener);
                // A force value of 0 gives a cancel button that only closes the dialog. Any other
                // value hides the cancel button.
                if (appVersion.getForce() == 0) {
                    updateDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                        }
                    });
                } else {
                    updateDialog.hideCancelButton();
                }

                updateDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateDialog.dismiss();
                        final String downloadUrl = appVersion.getDownload();
                        // When offline, confirming only closes the dialog and nothing else
                        // happens.
                        if (NetworkUtils.isConnected()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // findTask runs on a worker thread, and its result, which may
                                    // be null, is passed in msg.obj to MSG_FILE_READY.
                                    DownloadTask task = DownloadManager.getInstance().findTask(downloadUrl);
                                    Message msg = new Message();
                                    msg.what = MSG_FILE_READY;
                                    msg.obj = task;
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }
                });

                // 显示对话框
                if (activityRef != null && activityRef.get() != null) {
                    // Showing a dialog on a finishing activity makes the window manager reject it,
                    // so the dialog is skipped then.
                    if (!activityRef.get().isFinishing()) {
                        updateDialog.show();
                    }
                }
            }
        }

    }

    /**
     * 对话框相应处理
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        // For a forced update, any key event while the dialog is showing dismisses it and finishes
        // every activity in ActivityStack. Returning false still lets the dialog handle the key as
        // usual.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (appVersion != null && updateDialog.isShowing() && appVersion.getForce() == 1) {
                // 强制更新时关闭对话框
                updateDialog.dismiss();
                ActivityStack.getInstance().finishAll(true);
            }
            return false;
        }
    };

}
