package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * One headline broadcast: its time, its HTML content and its display style.
 */
public class BroadcastMsg {
    private int time;
    private String content;
    private Ext ext;

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public Ext getExt() {
        return ext;
    }

    /**
     * Extra display options. ext is null unless the data fills it, so check getExt() before
     * reading the style.
     */
    public static class Ext {
        private int style;

        public int getStyle() {
            return style;
        }
    }
}
