package com.zenvidor.hongyan.android.function.voip.bean;

import java.io.Serializable;

/**
 * A call: whom it is to (uid, nickname), its title text, its kind (chat_type, a VoipCallType
 * value) and the screen it came from.
 */
public class VoipBean implements Serializable {
    /**
     * Serializable so the call can travel as an intent extra. Every field must stay serializable;
     * strings and ints are.
     */
    private String target_uid;
    private String target_nickname;
    private String title;
    /**
     * Compared with VoipCallType values; 1 means video.
     */
    private int chat_type;
    private int source;

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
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

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
