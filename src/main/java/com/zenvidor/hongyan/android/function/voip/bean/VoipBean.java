package com.zenvidor.hongyan.android.function.voip.bean;

import java.io.Serializable;

/**
 * A call: the other side, its title text and the chat type (1 voice, 2 video).
 */
public class VoipBean implements Serializable {
    private String target_uid;
    private String target_nickname;
    private String title;
    private int chat_type;

    public String getTarget_uid() {
        return target_uid;
    }

    public String getTarget_nickname() {
        return target_nickname;
    }

    public String getTitle() {
        return title;
    }

    public int getChat_type() {
        return chat_type;
    }
}
