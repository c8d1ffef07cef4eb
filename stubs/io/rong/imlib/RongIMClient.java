/*
 * Stand-in for the IM SDK's RongIMClient (not served by any registry): the callback and status
 * types the app uses, the connection to the in-memory IM cloud (io.rong.cloud.ImCloud) and the
 * client's local store of conversations and messages, kept in memory for the connected user.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import io.rong.cloud.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static final Set<Class<? extends MessageContent>> MESSAGE_TYPES =
            new HashSet<>(Arrays.asList(TextMessage.class, ImageMessage.class));
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Consumer<Message> cloudClient = this::receive;
    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Makes the client read messages of the app's own content type; others it drops. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MESSAGE_TYPES.add(type);
    }

    /** Runs the task on the main thread, where the SDK reports its results. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Connects with a token from the cloud; the local store then holds what the cloud kept for
     * the user, and the outcome reaches the callback on the main thread. Then, as live ones, each
     * kept message reaches the receive listener, with the number of those still to come.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String userId = ImCloud.userOf(token);
                if (userId == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.currentUserId = userId;
                INSTANCE.conversations.clear();
                INSTANCE.messages.clear();
                List<Message> kept = ImCloud.connect(userId, INSTANCE.cloudClient, INSTANCE::kicked);
                for (Message message : kept) {
                    INSTANCE.store(message, true);
                }
                if (statusListener != null) {
                    statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                callback.onSuccess(userId);
                for (int i = 0; i < kept.size() && receiveListener != null; i++) {
                    receiveListener.onReceived(kept.get(i), kept.size() - 1 - i);
                }
            }
        });
    }

    /** The cloud dropped this client for another one of the same user. */
    private void kicked() {
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            }
        });
    }

    private void receive(final Message message) {
        if (!MESSAGE_TYPES.contains(message.getContent().getClass())) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                store(message, true);
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Stores the message as sent and hands it to the cloud for its target. */
    public void send(Message message) {
        // Marked SENT before the cloud takes it, and never FAILED; the SDK starts at SENDING and
        // reports success or failure later through a send callback.
        message.setSentStatus(Message.SentStatus.SENT);
        store(message, false);
        ImCloud.send(currentUserId, message.getTargetId(), message.getConversationType(), message.getContent());
    }

    /** Typing states are not shown to the other side by this stand-in's cloud. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    public synchronized Message getMessage(int messageId) {
        for (Message message : messages) {
            if (message.getMessageId() == messageId) {
                return message;
            }
        }
        return null;
    }

    /** The conversation's messages, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        return list;
    }

    /** Adds the message to the store and moves its conversation to the top of the list. */
    public synchronized void store(Message message, boolean unread) {
        messages.add(message);
        Conversation conversation = getConversation(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
        }
        conversations.remove(conversation);
        conversations.add(0, conversation);
        conversation.setLatestMessage(message);
        if (unread) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    /** The conversations of the types, those set on top first, each group newest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (Arrays.asList(types).contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        list.sort((a, b) -> Boolean.compare(b.isTop(), a.isTop()));
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(getConversation(type, targetId));
    }

    public synchronized void deleteMessages(Conversation.ConversationType type, String targetId) {
        messages.removeIf(m -> m.getConversationType() == type && m.getTargetId().equals(targetId));
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversationList(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public enum ErrorCode {
        RC_CONN_ID_REJECT, RC_NET_UNAVAILABLE, UNKNOWN
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    @SuppressWarnings("rawtypes")
    public abstract static class ConnectCallback extends ResultCallback {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE
        }
    }
}
