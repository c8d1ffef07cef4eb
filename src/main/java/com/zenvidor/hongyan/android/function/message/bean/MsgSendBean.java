package com.zenvidor.hongyan.android.function.message.bean;

/**
 * The answer to a paid send: status 1 when the server delivered the items itself, and the gold
 * left.
 */
public class MsgSendBean {
    private int status;
    /**
     * Gold left after the send; 0 if the answer lacks it.
     */
    private int gold;

    public int getStatus() {
        return status;
    }

    public int getGold() {
        return gold;
    }
}
