package com.zenvidor.hongyan.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps between screens, in the "local_store" preferences.
 */
public class LocalStore {
    private final SharedPreferences preferences;

    private LocalStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    public static LocalStore getInstance(Context context) {
        return new LocalStore(context);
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
