package com.zenvidor.hongyan.android.application;

import io.rong.imlib.RongIMClient;

/**
 * Holds the IM connect callback, so every connect and reconnect reports to the same place.
 */
public class RongManager {
    private static RongIMClient.ConnectCallback connectCallback;

    public static void setConnectCallback(RongIMClient.ConnectCallback callback) {
        connectCallback = callback;
    }

    public static RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
