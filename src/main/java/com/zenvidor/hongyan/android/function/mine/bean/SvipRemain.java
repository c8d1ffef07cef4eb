package com.zenvidor.hongyan.android.function.mine.bean;

import java.io.Serializable;

/**
 * What is left of the user's VIP time; forever 1 is a VIP without end.
 */
public class SvipRemain implements Serializable {
    private int forever;
    private int month;
    private int day;

    public boolean isForeverVip() {
        // Only exactly 1 means forever; 0, the default when the key is absent, does not.
        return forever == 1;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
