package com.zenvidor.hongyan.android.utils.cache;

/**
 * Cached data with the time it was saved.
 */
public class CacheEntry {
    private final String data;
    private final long time;

    public CacheEntry(String data) {
        this.data = data;
        // The time is taken at construction, in milliseconds since the epoch.
        this.time = System.currentTimeMillis();
    }
}
