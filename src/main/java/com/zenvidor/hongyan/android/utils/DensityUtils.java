/*
 * Converts dp to pixels with the application context's display density, and holds the screen's
 * pixel width.
 */
package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * dp to pixels on the screen's density.
 */
public class DensityUtils {
    /**
     * Read once, when the class first loads.
     */
    public static int screenWidth = sfApplication.getContext().getResources().getDisplayMetrics().widthPixels;

    public static int dp2px(float dp) {
        return Math.round(dp * sfApplication.getContext().getResources().getDisplayMetrics().density);
    }
}
