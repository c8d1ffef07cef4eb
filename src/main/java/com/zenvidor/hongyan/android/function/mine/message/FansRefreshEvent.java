package com.zenvidor.hongyan.android.function.mine.message;

/**
 * The count of new fans changed; type 2 says they have been seen.
 */
public class FansRefreshEvent {
    /**
     * Set by whoever posts the event; 2 marks the new fans as seen.
     */
    public int type;
}
