package com.zenvidor.hongyan.android.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Preference keys.
 */
public class CommonKeys {

    /**
     * The key of today's say-hello count, e.g. "say_hello_20261212".
     */
    public static String getTodayKey() {
        // Locale.US keeps the digits ASCII. The key changes at local midnight, which starts a
        // fresh count.
        return "say_hello_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
