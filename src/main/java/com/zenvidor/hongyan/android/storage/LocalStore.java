package com.zenvidor.hongyan.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.utils.cache.CacheEntry;

/**
 * A key-value store of the app's cached data (the "local_store" preferences).
 */
public class LocalStore {
    private final SharedPreferences preferences;

    private LocalStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on each call. All wrappers share the same preferences file.
     */
    public static LocalStore getInstance(Context context) {
        return new LocalStore(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, so a crash right after can lose the value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Keeps the entry as JSON under the key.
     */
    public void putEntry(String key, CacheEntry entry) {
        putString(key, new Gson().toJson(entry));
    }

    /**
     * The VIP plan chosen on the VIP page; -1 when none is chosen.
     */
    public int getSelectedIndex() {
        return preferences.getInt("selected_index", -1);
    }

    public void setSelectedIndex(int index) {
        preferences.edit().putInt("selected_index", index).apply();
    }
}
