/*
 * Mutable box that holds one io.rong.imlib Message. It is null until setMessage runs, and nothing
 * is copied or synchronized.
 */
package com.zenvidor.hongyan.android.common;

import io.rong.imlib.model.Message;

/**
 *  持有一条消息
 */

public class MessageHolder {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
