/*
 * Stand-in for the IM SDK's Message (not served by any registry): one message of a conversation.
 * As the stand-in's messages live in the client's memory, a parcel carries the message's id and
 * is read back from the client's store.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongIMClient;

public class Message implements Parcelable {
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            // The SDK's parcel carries the whole message; here only the id travels and is looked
            // up in the client's store, which gives null when no stored message has it.
            return RongIMClient.getInstance().getMessage(source.readInt());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
    }

    public enum SentStatus {
        SENDING, SENT, FAILED
    }
}
