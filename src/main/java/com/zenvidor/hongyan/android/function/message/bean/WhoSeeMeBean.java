package com.zenvidor.hongyan.android.function.message.bean;

/**
 * Visitors of the user's profile: new ones since the last look and all of them.
 */
public class WhoSeeMeBean {
    private int num;
    /**
     * All visitors; num counts only the new ones. Missing fields read 0.
     */
    private int num_all;

    public int getNum() {
        return num;
    }

    public int getNum_all() {
        return num_all;
    }
}
