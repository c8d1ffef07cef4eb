package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Level icons of beauties and users, the level art and names of users, and the marks of the
 * first three of a ranking.
 */
public class BeautyLevelUtils {
    /**
     * iconIndex clamps with the length of LEVEL_ICONS, so USER_LEVEL_ICONS must keep the same five
     * entries.
     */
    private static final int[] LEVEL_ICONS = {R.drawable.beauty_level_1, R.drawable.beauty_level_2,
            R.drawable.beauty_level_3, R.drawable.beauty_level_4, R.drawable.beauty_level_5};
    private static final int[] USER_LEVEL_ICONS = {R.drawable.user_level_1, R.drawable.user_level_2,
            R.drawable.user_level_3, R.drawable.user_level_4, R.drawable.user_level_5};
    private static final int[] RANK_ICONS = {R.drawable.rank_1, R.drawable.rank_2, R.drawable.rank_3};
    private static final int[] RANK_COLORS = {R.color.rank_1, R.color.rank_2, R.color.rank_3};

    /**
     * The beauty's level icon, levels below 1 taking the first and above 5 the last.
     */
    public static int getLevelIconRes(int level) {
        return LEVEL_ICONS[iconIndex(level)];
    }

    public static int getBeautyLevelIcon(int level) {
        return LEVEL_ICONS[iconIndex(level)];
    }

    public static int getUserLevelIcon(int level) {
        return USER_LEVEL_ICONS[iconIndex(level)];
    }

    /**
     * The mark of rank position 0, 1 or 2.
     */
    public static int getRankIcon(int position) {
        // Only positions 0 to 2 have a mark. Any other position throws
        // ArrayIndexOutOfBoundsException, and so does getRankColor.
        return RANK_ICONS[position];
    }

    public static int getRankColor(int position) {
        return RANK_COLORS[position];
    }

    /**
     * Level 1 maps to index 0. Level 0 or below gives 0, and level 9 gives 4.
     */
    private static int iconIndex(int level) {
        return Math.max(0, Math.min(LEVEL_ICONS.length - 1, level - 1));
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
        // The names are read from resources on each call. Level 0 gives the first name, and a
        // level past the array gives the last.
        return names[Math.max(0, Math.min(names.length - 1, level - 1))];
    }
}
