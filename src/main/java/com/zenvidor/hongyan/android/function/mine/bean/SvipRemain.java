package com.zenvidor.hongyan.android.function.mine.bean;

import java.io.Serializable;

/**
 * What is left of the user's VIP time.
 */
public class SvipRemain implements Serializable {
    private int month;
    private int day;

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
