package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Level icons of beauties, and the level art and names of users.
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

    /**
     * The art of a user's level: the level icons, levels past the last taking the last.
     */
    public static int getLevelBackground(int level) {
        return getLevelIconRes(level);
    }

    /**
     * The name of a user's level (1 and up), levels past the last named taking the last name.
     */
    public static String getLevelName(int level) {
        String[] names = sfApplication.getContext().getResources().getStringArray(R.array.user_level_names);
        return names[Math.max(0, Math.min(names.length - 1, level - 1))];
    }
}
