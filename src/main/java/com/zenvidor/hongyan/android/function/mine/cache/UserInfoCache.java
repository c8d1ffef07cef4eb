package com.zenvidor.hongyan.android.function.mine.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * The last profile loaded for the signed-in user, as encoded text in its own preferences file.
 */
public class UserInfoCache {
    private static final UserInfoCache instance = new UserInfoCache();
    private static final String KEY = "user_info";

    public static UserInfoCache getInstance() {
        return instance;
    }

    /**
     * Looked up on every call, so the instance itself never holds a context.
     */
    private SharedPreferences preferences() {
        return sfApplication.getContext().getSharedPreferences("user_info_cache", Context.MODE_PRIVATE);
    }

    /** The encoded profile, or null when none is kept. */
    public String getUserInfo() {
        return preferences().getString(KEY, null);
    }

    public void saveUserInfo(String encoded) {
        // commit() finishes the disk write before returning and blocks the calling thread
        // meanwhile; a null value removes the key.
        preferences().edit().putString(KEY, encoded).commit();
    }
}
