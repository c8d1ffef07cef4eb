package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;

/**
 * Level icons of beauties.
 */
public class BeautyLevelUtils {
    private static final int[] LEVEL_ICONS = {R.drawable.beauty_level_1, R.drawable.beauty_level_2,
            R.drawable.beauty_level_3, R.drawable.beauty_level_4, R.drawable.beauty_level_5};

    /**
     * The icon of the level, levels below 1 taking the first and above 5 the last.
     */
    public static int getLevelIconRes(int level) {
        return LEVEL_ICONS[Math.max(0, Math.min(LEVEL_ICONS.length - 1, level - 1))];
    }
}
