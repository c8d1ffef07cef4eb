package com.zenvidor.hongyan.android.function.recommend.starbeauty.bean;

/**
 * One side of a star-beauty ranking pair: a beauty or the user who gave her the most gifts.
 */
public class StarBeautyActUserBean {
    /**
     * Gson fills these by name from the rank JSON. uid is kept as text, unlike the room id, which
     * is an int.
     */
    private String uid;
    private String nickname;
    private String header;
    private String wear_gift_info;
    private int svip;
    private int role;
    private int level;
    private int gift_sum;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }

    public String getWear_gift_info() {
        return wear_gift_info;
    }

    public int getSvip() {
        return svip;
    }

    public int getRole() {
        return role;
    }

    public int getLevel() {
        return level;
    }

    public int getGift_sum() {
        return gift_sum;
    }
}
