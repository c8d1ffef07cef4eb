package com.zenvidor.hongyan.android.function.message.bean;

/**
 * Asks the conversation list to reload the close-friend count.
 */
public class RefreshEvent {
    /**
     * Public and mutable; receivers read the flag directly.
     */
    public boolean needRefresh;

    public RefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
