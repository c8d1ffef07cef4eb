/*
 * Stand-in for the IM SDK's RongIM kit entry point (not served by any registry): connects
 * through RongIMClient, keeps the current user's info and the user info cache in memory, works
 * on the client's local store (reporting changes and connection statuses on the kit's event
 * bus) and opens the app's conversation screen.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener statusListener;
    OnSendMessageListener sendMessageListener;
    final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo = true;

    private RongIM() {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, left));
                return receiveListener != null && receiveListener.onReceived(message, left);
            }
        });
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (statusListener != null) {
                    statusListener.onChanged(status);
                }
                RongContext.getInstance().getEventBus().post(status);
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** The app's listener hears of each message after the kit stored it. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The app's listener hears of each status change before the kit's event bus. */
    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // This flag and the current user's info are stored but never read in this stub, while the
        // real kit attaches the current user's info to outgoing messages.
        messageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /**
     * Sends the message the send listener lets through (all of them without a listener) and
     * reports it on the kit's event bus.
     */
    public void sendMessage(Message message) {
        Message toSend = sendMessageListener == null ? message : sendMessageListener.onSend(message);
        if (toSend != null) {
            RongIMClient.getInstance().send(toSend);
            RongContext.getInstance().getEventBus().post(new Event.MessageSentEvent(toSend));
        }
    }

    /** Stores a message of the user's own with the status, without sending it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus status,
            MessageContent content, RongIMClient.ResultCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(RongIMClient.getInstance().getCurrentUserId());
        message.setSentStatus(status);
        RongIMClient.getInstance().store(message, false);
        RongContext.getInstance().getEventBus().post(new Event.MessageSentEvent(message));
        succeed(callback, message);
    }

    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback,
            final Conversation.ConversationType... types) {
        final List<Conversation> list = RongIMClient.getInstance().getConversationList(types);
        RongIMClient.post(() -> callback.onSuccess(list));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        if (RongIMClient.getInstance().removeConversation(type, targetId)) {
            RongContext.getInstance().getEventBus().post(new Event.ConversationRemoveEvent(type, targetId));
        }
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId);
        succeed(callback, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        RongContext.getInstance().getEventBus().post(new Event.ConversationUnreadEvent(type, targetId));
        succeed(callback, true);
    }

    public void getUnreadCount(Conversation.ConversationType[] types, RongIMClient.ResultCallback callback) {
        succeed(callback, RongIMClient.getInstance().getUnreadCount(types));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
            RongIMClient.ResultCallback callback) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        if (conversation != null) {
            conversation.setTop(top);
        }
        succeed(callback, conversation != null);
    }

    /** Opens the app's conversation screen, which the manifest declares for rong://package/conversation/type. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Sees each message before it is sent; what it returns is sent, null sends nothing. */
    public interface OnSendMessageListener {
        Message onSend(Message message);
    }

    private static void succeed(final RongIMClient.ResultCallback callback, final Object result) {
        if (callback != null) {
            RongIMClient.post(() -> callback.onSuccess(result));
        }
    }
}
