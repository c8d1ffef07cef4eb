/*
 * Uploads a file in two steps. upload may first fetch a token from the token URL with the user's
 * uid; send then posts the raw file bytes to qiniu/upload on a new thread, with the token and a
 * generated key. The thread's outcome is posted back through sfApplication. Every failure, of the
 * token request or the upload, goes through fail, which shows a toast before telling the callback.
 */
package com.zenvidor.hongyan.android.upload;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads an image to the storage service: gets an upload token from the given token URL, then
 * sends the file with it. A failure is told to the user before the callback hears of it.
 */
public class QiniuUploader {
    /**
     * The instance has no fields, so all callers share it without sharing any state.
     */
    private static final QiniuUploader instance = new QiniuUploader();

    public static QiniuUploader getInstance() {
        return instance;
    }

    /** Told on the main thread how an upload ended. */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * @param needToken asks the token URL for a token first; without, the file goes unsigned
     * @param isHeader  names the stored file as a header rather than a photo
     */
    public void upload(boolean needToken, final boolean isHeader, String tokenUrl, final File file,
                       final UploadCallback callback) {
        if (!needToken) {
            // Without a token the empty string is passed on, so the query carries token= with
            // nothing after it.
            send("", isHeader, file, callback);
            return;
        }
        new ApiCallbacks(tokenUrl, new ApiCallbacks.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A missing "token" key gives "", the same as the unsigned path.
                send(result.optString("token"), isHeader, file, callback);
            }

            @Override
            public void onFailure(RequestError error) {
                fail(callback);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The token request carries only the signed-in user's uid.
                return Collections.singletonMap("uid", AccountManager.getInstance().getAccountInfo().getUid());
            }
        }.execute();
    }

    private void send(final String token, final boolean isHeader, final File file, final UploadCallback callback) {
        // The network I/O runs off the calling thread, and the callback is only reached through
        // the post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // The key is the prefix, the current millisecond count and .jpg, e.g. "photo_"
                    // + millis + ".jpg"; two uploads of the same kind in the same millisecond get
                    // the same key.
                    String key = (isHeader ? "header_" : "photo_") + System.currentTimeMillis() + ".jpg";
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrl.getUrl("qiniu/upload")
                            + "?token=" + URLEncoder.encode(token, "UTF-8") + "&key=" + key).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        // The whole file is read into memory and written as one octet-stream body.
                        out.write(Files.readAllBytes(file.toPath()));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // Success only when the response JSON has code 0; a missing code reads as
                        // -1 and counts as a failure.
                        ok = new JSONObject(new String(in.readAllBytes(), "UTF-8")).optInt("code", -1) == 0;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception, whether from I/O, the URL or parsing the response as JSON,
                    // counts as a failure.
                    ok = false;
                }
                // Copied into a final so the posted Runnable can read it.
                final boolean success = ok;
                // Hands the outcome to sfApplication.post, so the callback runs on the main
                // thread, as the UploadCallback interface promises.
                sfApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            fail(callback);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shared by token and upload failures, so the user sees str_upload_failed before onFailure
     * runs.
     */
    private void fail(UploadCallback callback) {
        ToastUtils.show(R.string.str_upload_failed);
        callback.onFailure();
    }
}
