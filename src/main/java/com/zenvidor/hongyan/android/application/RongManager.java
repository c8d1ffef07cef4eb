package com.zenvidor.hongyan.android.application;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.LockedMsgNotificationActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Holds the IM connect callback, so every connect and reconnect reports to the same place, and
 * the total of unread messages; as the kit's send listener it marks each outgoing message as
 * the signed-in user's, and as its receive listener it counts the unread messages again and
 * shows a message received while the keyguard is locked on the lock-screen card.
 */
public class RongManager implements RongIM.OnSendMessageListener, RongIMClient.OnReceiveMessageListener {
    private static final RongManager instance = new RongManager();
    /**
     * Static, so a connect and a later reconnect share one callback. It stays null until
     * setConnectCallback is called.
     */
    private static RongIMClient.ConnectCallback connectCallback;
    private int unreadCount;

    public static RongManager getInstance() {
        return instance;
    }

    /** The total of unread private and system messages changed; the main screen's badge shows it. */
    public void onMessageIncreased(Integer count) {
        unreadCount = count;
        // Goes out on the event bus; MainActivity's onEventMainThread(RongManager) updates the
        // badge.
        sfApplication.post(this);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Recounts PRIVATE and SYSTEM unread messages from the IM client rather than adding one,
        // so the total follows the client's.
        onMessageIncreased(RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.SYSTEM));
        Context context = sfApplication.getContext();
        // The lock-screen card opens only while the keyguard is locked. Otherwise the message is
        // only counted.
        if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
            // NEW_TASK is needed to start an activity from the application context.
            context.startActivity(new Intent(context, LockedMsgNotificationActivity.class).putExtra("message", message)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    @Override
    public Message onSend(Message message) {
        // Stamps the signed-in uid as sender, so an account must be logged in whenever a message
        // is sent.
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
