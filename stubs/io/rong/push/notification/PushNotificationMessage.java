/*
 * Stand-in for the IM SDK's PushNotificationMessage (not served by any registry): a message as
 * the push service announces it.
 */
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage implements Parcelable {
    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            // Reads the four strings in the order writeToParcel wrote them; the SDK's class
            // carries more fields than these four, so its parcels differ from this stub's.
            return new PushNotificationMessage(source.readString(), source.readString(),
                    Conversation.ConversationType.valueOf(source.readString()), source.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
    private final String senderId;
    private final String pushContent;
    private final Conversation.ConversationType conversationType;
    private final String targetId;

    public PushNotificationMessage(String senderId, String pushContent, Conversation.ConversationType conversationType,
            String targetId) {
        this.senderId = senderId;
        this.pushContent = pushContent;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderId);
        dest.writeString(pushContent);
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
    }
}
