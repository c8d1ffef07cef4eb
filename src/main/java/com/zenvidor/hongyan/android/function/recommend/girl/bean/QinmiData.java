package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * The intimacy between a user and a beauty.
 */
public class QinmiData {
    /**
     * Stays 0 when never filled in.
     */
    private int level;

    public int getLevel() {
        return level;
    }
}
