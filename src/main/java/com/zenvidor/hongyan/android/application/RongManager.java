package com.zenvidor.hongyan.android.application;

import com.zenvidor.hongyan.android.function.account.AccountManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Holds the IM connect callback, so every connect and reconnect reports to the same place, and
 * the total of unread messages; as the kit's send listener it marks each outgoing message as
 * the signed-in user's.
 */
public class RongManager implements RongIM.OnSendMessageListener {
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

    @Override
    public Message onSend(Message message) {
        message.setSenderUserId(AccountManager.getInstance().getAccountInfo().getUid());
        return message;
    }

    public static void setConnectCallback(RongIMClient.ConnectCallback callback) {
        connectCallback = callback;
    }

    public static RongIMClient.ConnectCallback getConnectCallback() {
        return connectCallback;
    }
}
