package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;

/**
 * Intimacy level icons.
 */
public class LevelUtils {
    private static final int[] LEVEL_ICONS = {R.drawable.qinmi_level_1, R.drawable.qinmi_level_2,
            R.drawable.qinmi_level_3, R.drawable.qinmi_level_4, R.drawable.qinmi_level_5};

    /**
     * The icon of the level, levels below 1 taking the first and above 5 the last.
     */
    public static int getLevelIcon(int level) {
        // Level 1 is index 0. Level 0 or below gives the first icon, and level 6 or above gives
        // the last.
        return LEVEL_ICONS[Math.max(0, Math.min(LEVEL_ICONS.length - 1, level - 1))];
    }
}
