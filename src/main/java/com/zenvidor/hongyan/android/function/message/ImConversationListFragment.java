/*
 * Extends the base conversation list with an edit mode, swipe-to-delete and lazy loading of user
 * info for the visible rows. The adapter's select-state map is keyed by target id and shared by
 * the select-all, mark-read and delete buttons, the swipe menu and row taps. The fixed ids "1000",
 * "1002" and "1003" are kept out of every bulk action. The scroll listener records the visible
 * range and loads those rows once scrolling goes idle, and cancels loading while the list moves or
 * the connection drops. After conversations load, the first ten target ids are loaded and two
 * server requests fill in the "1002" and "1003" rows.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.RongManager;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.db.ConversationDb;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.detail.BeautyVisitedListActivity;
import com.zenvidor.hongyan.android.function.message.adapter.ImConversationAdapter;
import com.zenvidor.hongyan.android.function.message.bean.RefreshEvent;
import com.zenvidor.hongyan.android.function.message.bean.WhoSeeMeBean;
import com.zenvidor.hongyan.android.function.message.helper.LifecycleHelper;
import com.zenvidor.hongyan.android.function.message.helper.UserInfoLoader;
import com.zenvidor.hongyan.android.function.message.request.CloseFriendRequest;
import com.zenvidor.hongyan.android.function.message.request.WhoSeeMeRequest;
import com.zenvidor.hongyan.android.function.mine.HoneyFriendActivity;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenu;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuCreator;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuItem;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImConversationListFragment extends ConversationListFragment {
    /**
     * The base class's listAdapter, cast in onViewCreated; that cast holds when the adapter is the
     * one built by createAdapter.
     */
    private ImConversationAdapter conversationAdapter;
    /**
     * Created in onViewCreated; most callers check it for null before use.
     */
    private UserInfoLoader userInfoLoader;
    /**
     * Preference store "preference_im", fetched on first use; the "1002" unread count is stored
     * under a key ending in the current uid.
     */
    private DataManager sharedPreferences;
    /**
     * Set when the "1002" row opens the visited list, so the next onResume calls
     * lifecycleHelper.refresh() instead of resume(); it is cleared once used.
     */
    private boolean refreshOnResume;
    private SwipeMenuListView swipeListView;
    /**
     * Kept up to date by onScroll and read when scrolling goes idle to choose which rows get user
     * info.
     */
    private int firstVisibleIndex = 0;
    private int visibleItemCount = 0;
    /**
     * Synced with the current uid when the view is created and again after a chat row is opened.
     */
    private ConversationDb conversationDb;

    /**
     * Created on the first onResume, so onStop checks it for null.
     */
    private LifecycleHelper lifecycleHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // listView and listAdapter are base-class fields; the casts below assume the base class
        // built a SwipeMenuListView and the adapter from createAdapter.
        super.onViewCreated(view, savedInstanceState);
        conversationDb = ConversationDb.getInstance();
        conversationDb.sync(AccountManager.getInstance().getAccountInfo().getUid());
        swipeListView = (SwipeMenuListView) listView;
        conversationAdapter = (ImConversationAdapter) listAdapter;
        userInfoLoader = new UserInfoLoader(getContext(), conversationAdapter);
        // initSwipeMenu uses swipeListView, so it must run after the cast above.
        initSwipeMenu();
        initScrollListener();
        bindClickListeners();
    }

    /**
     * Wires the delete, select-all and mark-read buttons of the edit bar.
     */
    private void bindClickListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedConversations();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own selected state remembers the toggle: each tap applies the
                // inverse of it to every row.
                boolean isSelected = !selectAllButton.isSelected();
                HashMap<String, Boolean> selectStates = conversationAdapter.getSelectStates();
                // Only the values of existing keys are replaced, which is not a structural change,
                // so iterating the entry set here does not throw ConcurrentModificationException.
                for (Map.Entry<String, Boolean> entry : selectStates.entrySet()) {
                    // The fixed ids are forced to false, so select-all never includes them.
                    if (entry.getKey().equals("1000")
                            || entry.getKey().equals("1002")
                            || entry.getKey().equals("1003")) {
                        selectStates.put(entry.getKey(), false);
                    } else {
                        selectStates.put(entry.getKey(), isSelected);
                    }
                }
                selectAllButton.setSelected(isSelected);
                conversationAdapter.notifyDataSetChanged();
            }
        });
        markReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearUnreadMessages();
            }
        });
    }

    /**
     * Clears the unread status of the private conversation for each key in the select map other
     * than the fixed ids; the null third argument means no result callback.
     */
    private void clearUnreadMessages() {
        for (Map.Entry<String, Boolean> entry : conversationAdapter.getSelectStates().entrySet()) {
            if (!entry.getKey().equals("1003")
                    && !entry.getKey().equals("1002")
                    && !entry.getKey().equals("1000")) {
                RongIM.getInstance().clearMessagesUnreadStatus(
                        Conversation.ConversationType.PRIVATE, entry.getKey(), null);
            }
        }
        ((MessageFragment) getParentFragment()).setEditMode(false);
        toggleEditMode();
        refreshUnreadCount();
    }

    /**
     * With nothing selected, shows a toast; otherwise asks for confirmation before deleting.
     */
    private void deleteSelectedConversations() {
        if (!hasSelectedConversations()) {
            ToastUtils.show(getString(R.string.str_please_choice_del_beauty));
        } else {
            final CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setMessage(getString(R.string.str_sure_delete_choice_message));
            dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleted ids are collected in idList and removed from the map only after the
                    // loop. Removing keys with map.remove while this iterator is open would throw
                    // ConcurrentModificationException.
                    Iterator<Map.Entry<String, Boolean>> selectStates = conversationAdapter.getSelectStates()
                            .entrySet().iterator();
                    List<String> idList = new ArrayList<>();
                    while (selectStates.hasNext()) {
                        Map.Entry<String, Boolean> entry = selectStates.next();
                        if (entry.getValue() && !entry.getKey().equals("1000")
                                && !entry.getKey().equals("1002")
                                && !entry.getKey().equals("1003")) {
                            // Both the conversation entry and its stored messages are removed,
                            // always as a private conversation.
                            RongIM.getInstance().removeConversation(
                                    Conversation.ConversationType.PRIVATE, entry.getKey());
                            RongIM.getInstance().deleteMessages(
                                    Conversation.ConversationType.PRIVATE, entry.getKey(), null);
                            idList.add(entry.getKey());
                        }
                    }
                    if (idList.size() > 0) {
                        for (String id : idList) {
                            conversationAdapter.getSelectStates().remove(id);
                        }
                        idList.clear();
                    }
                    ((MessageFragment) getParentFragment()).setEditMode(false);
                    toggleEditMode();
                }
            });
            dialog.setNegativeButton(getString(R.string.str_think_about_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses only while the activity is alive and the dialog is still showing.
                    if (getActivity() != null && !getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    // The fixed entries "1000", "1002" and "1003" never count as selected
    private boolean hasSelectedConversations() {
        // Stops at the first selected normal entry; an empty map gives false.
        boolean hasSelectedConversation = false;
        for (Map.Entry<String, Boolean> entry : conversationAdapter.getSelectStates().entrySet()) {
            boolean isNormalConversation = !entry.getKey().equals("1003")
                    && !entry.getKey().equals("1000")
                    && !entry.getKey().equals("1002");
            if (isNormalConversation && entry.getValue()) {
                hasSelectedConversation = true;
                break;
            }
        }
        return hasSelectedConversation;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper == null) {
            lifecycleHelper = new LifecycleHelper(getActivity(), this);
        }
        // The flag is consumed here, so only one resume after opening the visited list triggers a
        // full refresh.
        if (refreshOnResume) {
            lifecycleHelper.refresh();
            refreshOnResume = false;
        } else {
            lifecycleHelper.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.stop();
        }
    }

    /**
     * onViewCreated casts listAdapter to ImConversationAdapter, which holds when the base class
     * builds the adapter through this method.
     */
    @Override
    public ConversationListAdapter createAdapter(Context context) {
        return new ImConversationAdapter(context, this);
    }

    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and touch-scroll states cancel any pending user info load. Only the idle
                // state starts a new one.
                if (scrollState == SCROLL_STATE_FLING) {
                    Log.i("listView", "SCROLL_STATE_FLING");
                    if (userInfoLoader != null) {
                        userInfoLoader.cancel();
                    }
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    Log.i("listView", "SCROLL_STATE_TOUCH_SCROLL");
                    userInfoLoader.cancel();
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("listView", "SCROLL_STATE_IDLE");
                    List<String> idList = new ArrayList<>();
                    // Uses the range last reported by onScroll: first 3 with count 4 reads items 3
                    // to 6, and null items are skipped.
                    for (int i = firstVisibleIndex; i < firstVisibleIndex + visibleItemCount; i++) {
                        UIConversation conversation = listAdapter.getItem(i);
                        if (conversation != null) {
                            idList.add(conversation.getConversationTargetId());
                        }
                    }
                    if (userInfoLoader != null) {
                        userInfoLoader.setTargetIds(idList);
                        // Passes false here, while the preload and initial-load paths pass true.
                        userInfoLoader.load(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleIndex = firstVisibleItem;
                ImConversationListFragment.this.visibleItemCount = visibleItemCount;
            }
        });
    }

    /**
     * Posted to the list's queue so the first and last visible positions are read on the UI thread
     * after work already queued, such as a pending layout.
     */
    public void preloadVisibleTargets() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItem = listView.getFirstVisiblePosition();
                // Adding one makes the bound exclusive for the loop below.
                int lastVisibleItem = listView.getLastVisiblePosition() + 1;
                List<String> idList = new ArrayList<>();
                // The loop reads the visible rows' own positions; with first visible 5 and last
                // visible 9 it reads items 5 to 9.
                for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                    UIConversation conversation = listAdapter.getItem(i);
                    if (conversation != null && conversation.getConversationTargetId() != null) {
                        idList.add(conversation.getConversationTargetId());
                    }
                }
                if (userInfoLoader != null) {
                    userInfoLoader.setTargetIds(idList);
                    userInfoLoader.load(true);
                }
            }
        });
    }

    /**
     * Also called when the connection-change event reports a disconnect.
     */
    public void pauseLoading() {
        if (userInfoLoader != null) {
            userInfoLoader.cancel();
        }
    }

    /**
     * Takes at most the first ten target ids: 25 conversations give items 0 to 9, and 4 give all
     * 4. A null list skips loading but still hides the loading view and fires both count requests.
     */
    private void handleConversationList(List<Conversation> conversationList) {
        if (conversationList != null) {
            int size = conversationList.size() > 10 ? 10 : conversationList.size();
            List<String> idList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                idList.add(conversationList.get(i).getTargetId());
            }
            if (userInfoLoader != null) {
                userInfoLoader.setTargetIds(idList);
                userInfoLoader.load(true);
            }
        }
        loadingView.setVisibility(View.GONE);
        refreshCloseFriendCount();
        refreshWhoSeeMeCount();
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // View types 0 and 1 both get the same single delete item; any other type gets no
                // menu items.
                switch (menu.getViewType()) {
                    case 0:
                        addDeleteMenuItem(menu);
                        break;
                    case 1:
                        addDeleteMenuItem(menu);
                        break;
                }
            }
        };
        swipeListView.setFromMessageList(true);
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu's position is used directly as the adapter index.
                UIConversation uiConversation = listAdapter.getItem(position);
                switch (index) {
                    // Index 0 removes the conversation and its messages and drops its id from the
                    // select map, so the select-all state is recomputed without that row.
                    case 0:
                        RongIM.getInstance().removeConversation(uiConversation.getConversationType(),
                                uiConversation.getConversationTargetId());
                        RongIM.getInstance().deleteMessages(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), null);
                        conversationAdapter.getSelectStates().remove(uiConversation.getConversationTargetId());
                        listAdapter.notifyDataSetChanged();
                        updateSelectAllState();
                        break;
                    // Index 1 pins the row or unpins it, passing the inverse of isTop; the
                    // callback ignores both the result and any error.
                    case 1:
                        RongIM.getInstance().setConversationToTop(
                                uiConversation.getConversationType(),
                                uiConversation.getConversationTargetId(),
                                !uiConversation.isTop(),
                                new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleTopResult((Boolean) o);
                                    }

                                    public void handleTopResult(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                }
                        );
                        break;
                }
            }
        });
    }

    private void addDeleteMenuItem(SwipeMenu menu) {
        // A red item 60dp wide, converted to pixels, with a white 14-size "delete" title.
        SwipeMenuItem deleteItem = new SwipeMenuItem(sfApplication.getInstance().getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xEC, 0x0E, 0x0E)));
        deleteItem.setWidth(DensityUtils.dp2px(60.0F));
        deleteItem.setTitle(ResourceUtils.getString(R.string.str_delete));
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    protected void onConversationsLoaded(List<Conversation> conversationList) {
        // Runs the base handling first, then starts user info loading and the two count requests
        // for this list.
        super.onConversationsLoaded(conversationList);
        handleConversationList(conversationList);
    }

    /**
     * A disconnect cancels loading. On reconnect, load(false) runs again without setting new
     * target ids.
     */
    public void onEventMainThread(ConnectChangeReceiver.ConnectEvent event) {
        if (!event.isConnected()) {
            pauseLoading();
        } else if (userInfoLoader != null) {
            userInfoLoader.load(false);
        }
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Compares the adapter size before and after the base handling and preloads only when a
        // row was added or removed. For example, 12 becoming 13 preloads, while a message in an
        // existing conversation keeps 12 and does nothing.
        int oldSize = listAdapter.getCount();
        super.onEventMainThread(event);
        int newSize = listAdapter.getCount();
        if (oldSize != newSize) {
            preloadVisibleTargets();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only the close-friend count is refreshed for this event.
        if (event.needRefresh) {
            refreshCloseFriendCount();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position counts header views. With one header, position 3 maps to item 2, and
        // a tap on the header gives -1 and is ignored.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition < 0) {
            return;
        }
        UIConversation conversation = listAdapter.getItem(realPosition);
        Conversation.ConversationType conversationType = conversation.getConversationType();
        // System rows are routed by target id. "1002" resets its stored unread count for this uid
        // to 0 and opens the visited list. "1003" opens the friend list. Any other system row
        // opens SystemMessageActivity with its latest message id and target id.
        if (conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            if (conversation.getConversationTargetId().equals("1002")) {
                if (sharedPreferences == null) {
                    sharedPreferences = DataManager.getInstance(getActivity(), "preference_im", Context.MODE_PRIVATE);
                }
                sharedPreferences.putInt("who_see_me_unread_count" + AccountManager.getInstance().getAccountInfo().getUid(), 0);
                sharedPreferences.commit();
                refreshUnreadCount();
                refreshOnResume = true;
                BeautyVisitedListActivity.start(getActivity());
            } else if (conversation.getConversationTargetId().equals("1003")) {
                HoneyFriendActivity.start(getActivity());
            } else {
                Intent intent = new Intent();
                intent.putExtra("latestMessageId", conversation.getLatestMessageId());
                intent.putExtra("targetId", conversation.getConversationTargetId());
                intent.setClass(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
                listAdapter.notifyDataSetChanged();
            }
        } else if (((MessageFragment) getParentFragment()).isEditMode()
                && !conversation.getConversationTargetId().equals("1000")) {
            String targetId = conversation.getConversationTargetId();
            HashMap<String, Boolean> selectStates = conversationAdapter.getSelectStates();
            boolean isSelected = selectStates.get(targetId);
            selectStates.put(targetId, !isSelected);
            conversationAdapter.notifyDataSetChanged();
            updateSelectAllState();
        } else {
            // Otherwise the target id is removed from conversationDb and from its id set, the db
            // is resynced for the current uid, and the chat is opened with the row's title.
            if (conversationDb != null) {
                conversationDb.delete(conversation.getConversationTargetId());
                conversationDb.getTargetIds().remove(conversation.getConversationTargetId());
                conversationDb.sync(AccountManager.getInstance().getAccountInfo().getUid());
            }
            sfApplication.getImManager().startConversation(getActivity(), conversationType, conversation.getConversationTargetId(), conversation.getUIConversationTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the visitor count and, on success, updates the "1002" row if the list has one.
     * Failures are ignored.
     */
    public void refreshWhoSeeMeCount() {
        new WhoSeeMeRequest(new ApiCallbacks.Callback<WhoSeeMeBean>() {
            @Override
            public void onSuccess(WhoSeeMeBean bean) {
                UIConversation c = findConversation("1002");
                if (c != null) {
                    if (sharedPreferences == null) {
                        sharedPreferences = DataManager.getInstance(getActivity(), "preference_im", Context.MODE_PRIVATE);
                    }
                    int unreadCount = 0;
                    // A positive server count is stored and shown. Otherwise the stored value is
                    // shown: stored 3 with a server count of 0 shows 3, and a server count of 5
                    // stores and shows 5. Tapping the row resets the stored value to 0.
                    if (bean.getNum() > 0) {
                        sharedPreferences.putInt("who_see_me_unread_count" + AccountManager.getInstance().getAccountInfo().getUid(), bean.getNum());
                        sharedPreferences.commit();
                        unreadCount = bean.getNum();
                    } else {
                        unreadCount = sharedPreferences.getInt("who_see_me_unread_count" + AccountManager.getInstance().getAccountInfo().getUid(), 0);
                    }
                    c.setUnReadMessageCount(unreadCount);
                    String str = ResourceUtils.getString(R.string.str_who_see_me);
                    // The row text is formatted from getNum_all, not from the unread number.
                    Spannable content = new SpannableString(String.format(str, bean.getNum_all()));
                    c.setConversationContent(content);
                    listAdapter.notifyDataSetChanged();
                    refreshUnreadCount();
                }
            }

            @Override
            public void onFailure(RequestError error) {

            }
        }).execute();
    }

    /**
     * Linear scan that returns the first row whose target id matches. conversation is reset to
     * null after each miss, so no match returns null.
     */
    private UIConversation findConversation(String target) {
        UIConversation conversation = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            conversation = listAdapter.getItem(i);
            if (conversation.getConversationTargetId().equals(target)) {
                break;
            }
            conversation = null;
        }
        return conversation;
    }

    /**
     * Sums unread counts over private and system conversations and passes the total to
     * RongManager.onMessageIncreased; errors are ignored.
     */
    private void refreshUnreadCount() {
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.SYSTEM,
        };
        RongIM.getInstance().getUnreadCount(conversationTypes, new RongIMClient.ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                handleUnreadCount((Integer) o);
            }

            public void handleUnreadCount(Integer count) {
                RongManager.getInstance().onMessageIncreased(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public void refreshCloseFriendCount() {
        new CloseFriendRequest(new ApiCallbacks.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                Log.i("mzhTest", "headerViewCount is:" + listView.getHeaderViewsCount());
                // The "1003" row text changes only for a positive count, so a zero count leaves
                // the previous text in place.
                if (count > 0) {
                    UIConversation conversation = findConversation("1003");
                    if (conversation != null) {
                        String str = ResourceUtils.getString(R.string.str_close_friend);
                        String content = String.format(str, count);
                        Spannable contentSpannable = new SpannableString(content);
                        conversation.setConversationContent(contentSpannable);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {

            }
        }).execute();
    }

    /**
     * Flips the edit bar's visibility, then recomputes the select-all button and redraws the rows.
     */
    public void toggleEditMode() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }
        updateSelectAllState();
        conversationAdapter.notifyDataSetChanged();
    }

    /**
     * conversationAdapter is null until onViewCreated, hence the guard.
     */
    public void updateSelectAllState() {
        if (conversationAdapter != null) {
            boolean isSelectAll = false;
            HashMap<String, Boolean> map = conversationAdapter.getSelectStates();
            // Select-all is on only when the map is non-empty and every non-fixed entry is true.
            // {A:true, B:false} gives false, {A:true, "1003":false} gives true, and an empty map
            // gives false.
            if (map.size() > 0) {
                isSelectAll = true;
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    if (!entry.getKey().equals("1003")
                            && !entry.getKey().equals("1002")
                            && !entry.getKey().equals("1000")
                            && !entry.getValue()) {
                        isSelectAll = false;
                        break;
                    }
                }
            }
            selectAllButton.setSelected(isSelectAll);
        }
    }
}
