/*
 * Runs a form-encoded POST on a shared thread pool and hands the outcome back on the main thread.
 * execute() takes getParams() on the calling thread. The worker then posts them, reads the JSON
 * answer and calls parseJson. Subclasses override those two hooks. A generation counter, bumped by
 * both execute() and cancel(), lets deliver() drop answers from requests that were cancelled or
 * replaced by a newer one; inProgress tells isRunning() whether an answer is still awaited.
 */
package com.zenvidor.hongyan.android.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API request: posts getParams() to the url off the main thread, reads the answer
 * {"code", "msg", "data"}, hands "data" to parseJson and reports to the callback on the main
 * thread. A code other than 0 is an error with the server's message.
 */
public class ApiCallbacks {
    /**
     * A cached pool makes threads as needed and reuses idle ones, so requests do not queue behind
     * one another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected final String url;
    @SuppressWarnings("rawtypes")
    protected Callback callback;
    protected boolean inProgress;
    protected int loadMode;
    /**
     * Counts execute() and cancel() calls; each request keeps the value it started with.
     */
    private int generation;

    @SuppressWarnings("rawtypes")
    public ApiCallbacks(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Receives the outcome of a request. The request calls onSuccess or onError; these hand on to
     * onDataLoaded and onFailure for receivers that use those names.
     */
    public interface Callback<T> {
        default void onSuccess(T result) {
            onDataLoaded(result);
        }

        default void onError(RequestError error) {
            onFailure(error);
        }

        default void onDataLoaded(T result) {
        }

        default void onFailure(RequestError error) {
        }
    }

    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Runs on the worker thread with the answer's data object, or an empty one when the answer has
     * none. A JSONException or runtime exception thrown here becomes a PARSE error.
     */
    public Object parseJson(JSONObject data) throws JSONException, IllegalStateException {
        return data;
    }

    public void execute() {
        inProgress = true;
        final int current = ++generation;
        final Map<String, String> params = getParams();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                RequestError error = null;
                try {
                    JSONObject answer = new JSONObject(post(params));
                    // An answer without a code reads as PARSE, so it is treated as an error.
                    int code = answer.optInt("code", RequestError.PARSE);
                    if (code != 0) {
                        error = new RequestError(code, answer.optString("msg"));
                    }
                    JSONObject data = answer.optJSONObject("data");
                    // parseJson is skipped for error answers, so an error always comes with a null
                    // result.
                    result = error == null ? parseJson(data == null ? new JSONObject() : data) : null;
                } catch (IOException e) {
                    result = null;
                    error = new RequestError(RequestError.NETWORK,
                            sfApplication.getContext().getString(R.string.str_network_error));
                } catch (JSONException | RuntimeException e) {
                    result = null;
                    error = new RequestError(RequestError.PARSE,
                            sfApplication.getContext().getString(R.string.str_network_error));
                }
                deliver(current, result, error);
            }
        });
    }

    public void cancel() {
        // Bumping the generation makes any pending delivery see a mismatch and drop its result;
        // the worker itself runs on to the end.
        generation++;
        inProgress = false;
    }

    public boolean isRunning() {
        return inProgress;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final int current, final Object result, final RequestError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Example: execute() sets generation 1, then cancel() or a second execute() makes
                // it 2. The first request's result, which carries 1, is then discarded without a
                // callback.
                if (current != generation) {
                    return;
                }
                // A failed request has ended when its error callback runs, which may try again; a
                // successful one counts as running until its callback has run, so asking again from
                // there does not restart it. Its flag stays set if the callback started a new request.
                if (error != null) {
                    inProgress = false;
                    if (callback != null) {
                        callback.onError(error);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    if (current == generation) {
                        inProgress = false;
                    }
                }
            }
        });
    }

    private String post(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Example: a pair with key name and value "a b" becomes name=a+b; pairs follow the
                // map's iteration order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten-second limits apply to connecting and to each read; running past either throws
            // an IOException, which is reported as NETWORK.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until the end of the stream. The body is decoded as UTF-8 only once it is
                // complete, so multi-byte characters split across buffers stay intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
