/*
 * Thin wrappers that pass debug and info messages under the given tag to Android's Log.d and
 * Log.i.
 */
package com.zenvidor.hongyan.android.log;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
