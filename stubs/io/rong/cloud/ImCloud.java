/*
 * Stand-in for the IM cloud's server side (the RongCloud service, which can't be had here): it
 * issues connect tokens for user ids, as the app's backend asks it to, tells the client SDK
 * stand-in which user a token belongs to, and carries messages between users: pushed at once to
 * the connected client, otherwise kept until that user connects. A user holds one connection: a
 * second client that connects for the user drops the first. Kept in memory.
 */
package io.rong.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public final class ImCloud {
    private static final Map<String, String> USERS_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, List<Message>> INBOX = new ConcurrentHashMap<>();
    private static String connectedUser;
    private static Consumer<Message> connectedClient;
    private static Runnable connectedKick;

    private ImCloud() {
    }

    /** A fresh token for the user; earlier tokens stay valid until revoked. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        USERS_BY_TOKEN.put(token, userId);
        return token;
    }

    /** The user a token was issued for, or null for a token the cloud does not know. */
    public static String userOf(String token) {
        return token == null ? null : USERS_BY_TOKEN.get(token);
    }

    public static void revoke(String token) {
        USERS_BY_TOKEN.remove(token);
    }

    /** Sends a message from one user to another; the receiver sees it in the sender's conversation. */
    public static synchronized void send(String fromUserId, String toUserId, Conversation.ConversationType type,
            MessageContent content) {
        Message message = Message.obtain(fromUserId, type, content);
        message.setSenderUserId(fromUserId);
        if (toUserId.equals(connectedUser)) {
            connectedClient.accept(message);
        } else {
            INBOX.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(message);
        }
    }

    /**
     * Makes the client the user's connection and hands it what the user has: the two system
     * conversations every account has ("1002" who saw me, "1003" close friends), then the messages
     * kept for the user. A client that held the user's connection before is dropped and hears of
     * it through the onKicked it connected with.
     */
    public static synchronized List<Message> connect(String userId, Consumer<Message> client, Runnable onKicked) {
        if (userId.equals(connectedUser) && client != connectedClient) {
            connectedKick.run();
        }
        connectedUser = userId;
        connectedClient = client;
        connectedKick = onKicked;
        List<Message> pending = new ArrayList<>();
        pending.add(system("1003", "你的亲密好友"));
        pending.add(system("1002", "看看谁来看过你"));
        List<Message> kept = INBOX.remove(userId);
        if (kept != null) {
            pending.addAll(kept);
        }
        return pending;
    }

    private static Message system(String fromUserId, String text) {
        Message message = Message.obtain(fromUserId, Conversation.ConversationType.SYSTEM, TextMessage.obtain(text));
        message.setSenderUserId(fromUserId);
        return message;
    }
}
