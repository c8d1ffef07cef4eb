/*
 * getInstance opens a preferences file and wraps it; reads go straight to the file's stored
 * values, while putInt writes into one editor that the wrapper creates on first use and keeps.
 * Nothing written through it is saved until commit().
 */
package com.zenvidor.hongyan.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file with one pending editor: edits made through getEditor() are saved by commit().
 */
public class DataManager {
    private static final String DEFAULT_NAME = "preference_data";
    private final SharedPreferences preferences;
    /**
     * Created on first use and reused, so every put between commits lands in the same batch.
     */
    private SharedPreferences.Editor editor;

    private DataManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static DataManager getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static DataManager getInstance(Context context, String name, int mode) {
        // Each call makes a new wrapper with its own editor; edits pending in one are not in
        // another.
        return new DataManager(context.getSharedPreferences(name, mode));
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public int getInt(String key, int defValue) {
        // Returns saved values only; puts not yet committed are not seen.
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value);
    }

    public void commit() {
        // Saves the pending edits synchronously; the same editor is reused for the next batch.
        getEditor().commit();
    }
}
