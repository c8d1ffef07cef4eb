package com.zenvidor.hongyan.android.utils;

/**
 * Emptiness checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
