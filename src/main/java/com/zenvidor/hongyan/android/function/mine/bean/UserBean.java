package com.zenvidor.hongyan.android.function.mine.bean;

import java.io.Serializable;

/**
 * The user center data of an account.
 */
public class UserBean implements Serializable {
    private int vip;
    private SvipRemain svip_remain;

    public int getVip() {
        return vip;
    }

    public SvipRemain getSvip_remain() {
        return svip_remain;
    }
}
