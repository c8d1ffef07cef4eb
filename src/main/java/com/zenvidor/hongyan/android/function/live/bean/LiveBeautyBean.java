package com.zenvidor.hongyan.android.function.live.bean;

/**
 * A beauty who is live: her uid, name and picture. An empty answer (no uid) means no one is live
 * for that slot.
 */
public class LiveBeautyBean {
    /**
     * Null or empty when no one is live for the slot.
     */
    private String uid;
    private String nickname;
    private String picture;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }
}
