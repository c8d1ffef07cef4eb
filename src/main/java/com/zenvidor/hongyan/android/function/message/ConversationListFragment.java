/*
 * Conversation list fragment. It subscribes to the IM kit's event bus from onCreate until
 * onDestroy, finds the list and edit bar views in onViewCreated, and reloads the stored
 * conversations of its types on every resume. Between reloads, event handlers keep the adapter
 * current: a received message moves its conversation to the top, a removal drops it, and an unread
 * event sets its count to zero. setUri replaces the types, which default to private chats, and
 * createAdapter lets subclasses supply their own adapter.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conversation list: the IM store's conversations of the types the list uri names, loaded on
 * resume and kept up to date from the IM kit's events, over an edit bar (delete, select all, mark
 * read) that subclasses drive. A tap opens the conversation.
 */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected ConversationListAdapter listAdapter;
    protected View editLayout;
    protected View deleteButton;
    protected View selectAllButton;
    protected View markReadButton;
    protected View loadingView;
    /**
     * Private chats only until setUri replaces the array; both the receive handler and the load in
     * onResume use it.
     */
    private Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE};

    /** Takes the conversation types to list from the uri's query parameter names. */
    public void setUri(Uri uri) {
        List<Conversation.ConversationType> named = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // A type is listed when the uri has its name as a query parameter with any value, even
            // false.
            if (uri.getQueryParameter(type.getName()) != null) {
                named.add(type);
            }
        }
        // A uri that names no type leaves the array empty, so received messages then match no type
        // and are ignored.
        types = named.toArray(new Conversation.ConversationType[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.conversation_list);
        editLayout = view.findViewById(R.id.layout_edit);
        deleteButton = view.findViewById(R.id.btn_delete);
        selectAllButton = view.findViewById(R.id.btn_select_all);
        markReadButton = view.findViewById(R.id.btn_mark_read);
        loadingView = view.findViewById(R.id.loading_view);
        // Built through createAdapter so a subclass can supply its own adapter before the list
        // uses it.
        listAdapter = createAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a conversation reloads the whole list with its
        // current state.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The result arrives later; if the fragment has been detached by then it has no
                // activity and skips the update.
                if (getActivity() != null) {
                    onConversationsLoaded(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types);
    }

    @Override
    public void onDestroy() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Subclasses override this to use another adapter; it is called once for each view creation.
     */
    public ConversationListAdapter createAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    protected void onConversationsLoaded(List<Conversation> conversations) {
        // Clearing first replaces the list instead of adding to what the last resume or the events
        // left behind.
        listAdapter.clear();
        for (Conversation conversation : conversations) {
            // Appending at the current count keeps the order in which the store returned the
            // conversations.
            listAdapter.add(UIConversation.obtain(conversation), listAdapter.getCount());
        }
        listAdapter.notifyDataSetChanged();
    }

    /** The edit bar is shown. */
    public boolean isEditing() {
        // Subclasses drive the edit bar, so editing is read from its visibility rather than kept
        // in a field.
        return editLayout.getVisibility() == View.VISIBLE;
    }

    /** The message's conversation moves to the top of the list, or joins it there. */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        // Messages from conversation types that are not listed are ignored.
        if (!Arrays.asList(types).contains(message.getConversationType())) {
            return;
        }
        int position = listAdapter.findPosition(message.getTargetId());
        if (position >= 0) {
            // Removing the old row first keeps the conversation from appearing twice.
            listAdapter.remove(position);
        }
        // The conversation is read back from the IM store so the new top row carries its current
        // stored state.
        Conversation conversation = RongIMClient.getInstance().getConversation(
                message.getConversationType(), message.getTargetId());
        listAdapter.add(UIConversation.obtain(conversation), 0);
        listAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        int position = listAdapter.findPosition(event.getTargetId());
        if (position >= 0) {
            listAdapter.remove(position);
            // When the conversation is not in the list, nothing changes and no redraw is
            // requested.
            listAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        // Only the in-memory row changes: the shown count drops to 0 without a reload from the
        // store.
        UIConversation conversation = listAdapter.getItem(listAdapter.findPosition(event.getTargetId()));
        if (conversation != null) {
            conversation.setUnReadMessageCount(0);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Click positions include any list headers and the adapter's positions do not, so the
        // header count is subtracted.
        UIConversation conversation = listAdapter.getItem(position - listView.getHeaderViewsCount());
        if (conversation != null) {
            // The kit opens the conversation screen with the row's type, target id and title.
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }
}
