/*
 * Stand-in for the IM SDK's kit events (not served by any registry), posted on the kit's event bus.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class Event {

    /** A message arrived; left is how many more are on their way. */
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }

    /** A message of the user's own joined the store. */
    public static class MessageSentEvent {
        private final Message message;

        public MessageSentEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** Something happened to one conversation of the local store. */
    static class ConversationEvent {
        private final Conversation.ConversationType type;
        private final String targetId;

        ConversationEvent(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public Conversation.ConversationType getType() {
            return type;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    public static class ConversationRemoveEvent extends ConversationEvent {
        public ConversationRemoveEvent(Conversation.ConversationType type, String targetId) {
            super(type, targetId);
        }
    }

    public static class ConversationUnreadEvent extends ConversationEvent {
        public ConversationUnreadEvent(Conversation.ConversationType type, String targetId) {
            super(type, targetId);
        }
    }
}
