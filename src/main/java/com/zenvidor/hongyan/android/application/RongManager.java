package com.zenvidor.hongyan.android.application;

import io.rong.imlib.RongIMClient;

/**
 * Holds the IM connect callback, so every connect and reconnect reports to the same place, and
 * the total of unread messages.
 */
public class RongManager {
    private static final RongManager instance = new RongManager();
    private static RongIMClient.ConnectCallback connectCallback;
    private int unreadCount;

    public static RongManager getInstance() {
        return instance;
    }

    /** The total of unread private and system messages changed. */
    public void onMessageIncreased(Integer count) {
        unreadCount = count;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public static void setConnectCallback(RongIMClient.ConnectCallback callback) {
        connectCallback = callback;
    }

    public static RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
