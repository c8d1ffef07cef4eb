package com.zenvidor.hongyan.android.utils;

/**
 * Emptiness checks that accept null.
 */
public class CollectionUtils {

    /**
     * Null and the empty text both count as empty, but whitespace does not.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
