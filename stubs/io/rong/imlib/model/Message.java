/*
 * Stand-in for the IM SDK's Message (not served by any registry): one message of a conversation.
 */
package io.rong.imlib.model;

public class Message {
    private static int lastId;

    private final int messageId = ++lastId;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String senderUserId;
    private MessageContent content;
    private SentStatus sentStatus;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public enum SentStatus {
        SENDING, SENT, FAILED
    }
}
