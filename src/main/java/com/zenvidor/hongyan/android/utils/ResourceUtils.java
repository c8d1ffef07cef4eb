/*
 * Looks up strings and colors by resource id through the application context, so callers need no
 * context of their own.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Resources of the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return sfApplication.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return sfApplication.getContext().getResources().getColor(resId);
    }
}
