package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imlib.model.MessageContent;

/**
 * The app's own IM message: a type (9 wake-up or online card, 4 fake call) and its details as
 * JSON (see ExtentionValue).
 */
public class ExtentionMessage extends MessageContent {
    private final int type;
    /**
     * JSON for ExtentionValue.parse: a WakeUpOrOnlineValueBean for type 9, a FakeCallValueBean for
     * type 4.
     */
    private final String msgInfo;

    public ExtentionMessage(int type, String msgInfo) {
        this.type = type;
        this.msgInfo = msgInfo;
    }

    public int getType() {
        return type;
    }

    public String getMsgInfo() {
        return msgInfo;
    }
}
