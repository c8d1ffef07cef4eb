package com.zenvidor.hongyan.android.function.live.bean;

/**
 * A hot tag of the live tab: its id, its text and how many beauties are live under it (none for
 * the local "all" tag).
 */
public class TagBean {
    private String id;
    private String content;
    /**
     * Integer rather than int, so the local "all" tag can leave it null.
     */
    private Integer num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getNum() {
        return num;
    }
}
