/*
 * Holds one recommended beauty's id, level, nickname, avatar URL, busy status, intro text, free
 * flag and age, with getters only. Field names keep forms such as header_url and is_free, so any
 * name-based JSON mapping must match them as written.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * One beauty of the recommend list.
 */
public class BeautyItemBean {
    private int id;
    private int beautylevel;
    private String nickname;
    private String header_url;
    private int busy_status;
    private String text_introduction;
    private int is_free;
    private int age;

    public int getId() {
        return id;
    }

    public int getBeautylevel() {
        return beautylevel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_url() {
        return header_url;
    }

    public int getBusy_status() {
        return busy_status;
    }

    public String getText_introduction() {
        return text_introduction;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getAge() {
        return age;
    }
}
