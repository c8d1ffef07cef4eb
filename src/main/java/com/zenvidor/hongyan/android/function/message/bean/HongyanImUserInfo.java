package com.zenvidor.hongyan.android.function.message.bean;

/**
 * A chat partner's name and portrait as the API gives them.
 */
public class HongyanImUserInfo {
    /**
     * Gson fills these by JSON key; uid keys the request's result map.
     */
    private String uid;
    private String nickname;
    private String header;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader() {
        return header;
    }
}
