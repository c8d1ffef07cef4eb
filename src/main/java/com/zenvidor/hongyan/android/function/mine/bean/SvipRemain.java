package com.zenvidor.hongyan.android.function.mine.bean;

import java.io.Serializable;

/**
 * The VIP time an account has left; forever 1 is a VIP without end.
 */
public class SvipRemain implements Serializable {
    private int forever;

    public boolean isForeverVip() {
        return forever == 1;
    }
}
