/*
 * Persists recommendation data in the app's LocalStore through a singleton. Girl, nearby-girl and
 * user data each have a fixed key, and each can be saved as JSON text via json.toString() or as a
 * CacheEntry under the same key string, while saveData takes any key.
 */
package com.zenvidor.hongyan.android.function.recommend.cache;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.storage.LocalStore;
import com.zenvidor.hongyan.android.utils.cache.CacheEntry;

import org.json.JSONObject;

public class RecommendCache {

    private LocalStore store;
    private static RecommendCache instance;

    private RecommendCache() {
        store = LocalStore.getInstance(sfApplication.getContext());
    }

    /**
     * Synchronized, so concurrent first calls build a single instance whose store is bound to the
     * application context.
     */
    public static synchronized RecommendCache getInstance() {
        if (instance == null) {
            instance = new RecommendCache();
        }
        return instance;
    }

    public void saveGirlData(JSONObject json) {
        store.putString("recommend_girl_data", json.toString());
    }

    public void saveNearGirlData(JSONObject json) {
        store.putString("recommend_near_girl_data", json.toString());
    }

    public void saveUserData(JSONObject json) {
        store.putString("recommend_user_data", json.toString());
    }

    /**
     * Passing one of the three fixed key strings writes the same key as the named JSON methods.
     */
    public void saveData(String key, JSONObject json) {
        store.putString(key, json.toString());
    }

    public void saveGirlData(CacheEntry datas) {
        store.putEntry("recommend_girl_data", datas);
    }

    public void saveNearGirlData(CacheEntry datas){
        store.putEntry("recommend_near_girl_data", datas);
    }

    public void saveUserData(CacheEntry datas) {
        store.putEntry("recommend_user_data", datas);
    }
}
