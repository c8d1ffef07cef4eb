/*
 * Chat fragment for one IM conversation. onCreate reads the target id and conversation type from
 * the hosting activity's intent uri and subscribes to the IM kit's event bus, which onDestroy
 * leaves. onCreateView builds the message list and input extension, loads the stored history,
 * shows its last fifty messages and marks the conversation read. After that, received and sent
 * messages arrive as main-thread events and are appended only when their target and type match.
 * Typed text is sent through RongIM, and subclasses hook in through setHasMoreLocal and
 * onMessageSent.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A conversation, for the target and type of its activity's rong://package/conversation/type uri:
 * its latest messages from the IM store (read on opening), new ones as they come, and the input
 * bar that sends text and picks images.
 */
public class ConversationFragment extends Fragment implements RongExtension.IExtensionClickListener {
    /**
     * Most stored messages shown on opening; any older ones are only reported through
     * setHasMoreLocal.
     */
    private static final int HISTORY_COUNT = 50;
    protected RongExtension extension;
    protected MessageListAdapter messageListAdapter;
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getActivity().getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        // The last path segment is upper-cased to match an enum constant name; a segment that
        // names no constant makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        // Pairs with the unregister in onDestroy; without that call the bus would keep a reference
        // to this fragment.
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        messageListAdapter = new MessageListAdapter(getActivity(), RongIMClient.getInstance().getCurrentUserId());
        ((ListView) view.findViewById(R.id.message_list)).setAdapter(messageListAdapter);
        extension = new RongExtension(getActivity());
        extension.setFragment(this);
        extension.setExtensionClickListener(this);
        ((ViewGroup) view).addView(extension);
        // Returns a list directly, so the history is read while the view is being built.
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
        // True only when more than HISTORY_COUNT messages are stored; for example, 120 stored
        // gives true and 50 gives false.
        setHasMoreLocal(history.size() > HISTORY_COUNT);
        // Takes the tail of the returned list: with 120 messages the range is 70 to 120, and with
        // 30 it is 0 to 30, so up to fifty messages are shown.
        for (Message message : history.subList(Math.max(0, history.size() - HISTORY_COUNT), history.size())) {
            messageListAdapter.add(message);
        }
        // Opening the conversation marks its stored messages read; the null means no result
        // callback is wanted.
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        return view;
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /**
     * Hook for subclasses, empty here, told on each view creation whether more messages are stored
     * than are shown.
     */
    protected void setHasMoreLocal(boolean hasMoreLocalMessage) {
    }

    /** A message of the user's own was sent or stored as sent. */
    protected void onMessageSent(MessageContent content) {
    }

    @Override
    public void onSendToggleClick(View view, String text) {
        // The list is not updated here; a sent message is appended when its MessageSentEvent
        // arrives.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)));
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> images, boolean isOriginalPhoto) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the extension so its plugins receive the results they
        // asked for.
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /**
     * Events for other conversations are ignored. A message for this one is appended, and the
     * conversation is marked read again because it is on screen.
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (isOfThisConversation(event.getMessage())) {
            messageListAdapter.add(event.getMessage());
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    public void onEventMainThread(Event.MessageSentEvent event) {
        if (isOfThisConversation(event.getMessage())) {
            messageListAdapter.add(event.getMessage());
            // Subclasses receive the content of each message sent in this conversation.
            onMessageSent(event.getMessage().getContent());
        }
    }

    private boolean isOfThisConversation(Message message) {
        // Both type and target must match; equals is called on the message's target id.
        return message.getConversationType() == conversationType && message.getTargetId().equals(targetId);
    }
}
