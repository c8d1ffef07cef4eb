package com.zenvidor.hongyan.android.function.message.bean;

/**
 * A paid send: the target, how many items, their type (2 = images) and the time in seconds.
 */
public class MessageSendBean {
    private final String targetId;
    private final int num;
    /**
     * 2 means images; sent as text in the "type" parameter.
     */
    private final int type;
    /**
     * Seconds, sent as text in the "time" parameter.
     */
    private final long time;

    public MessageSendBean(String targetId, int num, int type, long time) {
        this.targetId = targetId;
        this.num = num;
        this.type = type;
        this.time = time;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
