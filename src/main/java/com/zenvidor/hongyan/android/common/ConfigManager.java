/*
 * Callers register a listener; the first one starts a single "config" request and later ones wait
 * on the same request. When it answers, every waiting listener is handed the result or told it
 * failed, and the list is emptied. A success is cached so later listeners get it immediately; a
 * failure caches nothing, so the next listener starts a fresh request.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the server's app config once and hands it to each listener, at once when it is already
 * loaded.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    /**
     * Null until a request succeeds; after that it answers every listener without a request.
     */
    private JSONObject config;
    /**
     * True while a request is in flight, so listeners added meanwhile only queue.
     */
    private boolean loading;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        if (config != null) {
            listener.onConfigLoaded(config);
            return;
        }
        listeners.add(listener);
        if (loading) {
            return;
        }
        loading = true;
        new ApiCallbacks(ApiUrl.getUrl("config"), new ApiCallbacks.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                config = json;
                // E.g. two listeners added during one request both get the same JSON from this
                // single response.
                for (ConfigListener l : finish()) {
                    l.onConfigLoaded(json);
                }
            }

            @Override
            public void onError(RequestError error) {
                // config stays null here, so a later addListener retries.
                for (ConfigListener l : finish()) {
                    l.onConfigFailed();
                }
            }
        }).execute();
    }

    private List<ConfigListener> finish() {
        loading = false;
        // Copies and clears before the callbacks run, so a listener that calls addListener from
        // its callback starts a new round instead of altering the list being walked.
        List<ConfigListener> waiting = new ArrayList<ConfigListener>(listeners);
        listeners.clear();
        return waiting;
    }

    public interface ConfigListener {
        void onConfigLoaded(JSONObject json);

        void onConfigFailed();
    }
}
