package com.zenvidor.hongyan.android.function.recommend.room;

/**
 * A voice chat room: id, name, picture, tag and how many are online.
 */
public class RecommendRoomBean {
    /**
     * Gson fills these by field name from the room list JSON, so a renamed field would stay 0 or
     * null.
     */
    private int id;
    private String name;
    private String picture;
    private String tag;
    private int online_users;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getTag() {
        return tag;
    }

    public int getOnline_users() {
        return online_users;
    }
}
