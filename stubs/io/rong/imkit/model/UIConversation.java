/*
 * Stand-in for the IM SDK's UIConversation (not served by any registry): a conversation as a row
 * of the conversation list shows it.
 */
package io.rong.imkit.model;

import android.text.SpannableString;
import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private Spannable conversationContent;
    private int unReadMessageCount;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
        Message latest = conversation.getLatestMessage();
        conversationContent = new SpannableString(latest == null ? "" : latest.getContent().getSummary());
        unReadMessageCount = conversation.getUnreadMessageCount();
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public int getLatestMessageId() {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getMessageId();
    }

    /** The name in the user info cache, or the target id until the app has given one. */
    public String getUIConversationTitle() {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(getConversationTargetId());
        return info == null ? getConversationTargetId() : info.getName();
    }

    public String getIconUrl() {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(getConversationTargetId());
        return info == null || info.getPortraitUri() == null ? "" : info.getPortraitUri().toString();
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }
}
