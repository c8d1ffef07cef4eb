/*
 * Lists call friends in a swipe list and opens a private chat with the tapped one. The list is
 * fetched again on every onResume. A non-empty result goes to the adapter and replaces the empty
 * view, while a missing or empty result or an error shows the empty view. The beauties field holds
 * the last fetched list, and item clicks read from it.
 */
package com.zenvidor.hongyan.android.function.message;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.adapter.CallFriendAdapter;
import com.zenvidor.hongyan.android.function.message.bean.CallFriendBean;
import com.zenvidor.hongyan.android.function.message.request.CallFriendRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuListView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class CallFriendFragment extends BaseFragment {

    private SwipeMenuListView listView;

    private View emptyView;

    private CallFriendAdapter adapter;

    private View rootView;

    /**
     * Last fetched list; null before the first load and after a response without data, and item
     * clicks are checked against it.
     */
    private List<CallFriendBean.BeautiesBean> beauties;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_friend, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (SwipeMenuListView) rootView.findViewById(R.id.swipeListView);
        emptyView = rootView.findViewById(R.id.layout_nodata);
        // The adapter starts with no data and loadFriends fills it later.
        adapter = new CallFriendAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click is ignored unless its position lies inside the loaded list, e.g. with 3
                // entries only positions 0 to 2 open a chat.
                if (beauties != null && beauties.size() > 0 && i >= 0 && i <= beauties.size() - 1) {
                    sfApplication.getImManager().startConversation(getActivity(), Conversation.ConversationType.PRIVATE,
                                    beauties.get(i).getBeauty_uid() + "", beauties.get(i).getNickname());
                }
            }
        });
    }

    @Override
    public void onResume() {
        Log.i("mzh", "callFriend onResume...");
        super.onResume();
        // Reloads on every resume, so coming back to the screen shows a fresh list.
        loadFriends();
    }

    private void loadFriends() {
        new CallFriendRequest(new ApiCallbacks.Callback<CallFriendBean>() {
            @Override
            public void onSuccess(CallFriendBean data) {
                // beauties is replaced even by an empty result, so entries from an earlier load
                // stop being clickable while the list is hidden.
                beauties = data != null ? data.getBeauties() : null;
                if (data != null && beauties != null && beauties.size() > 0) {
                    adapter.setData(beauties);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    // Only this path sets the empty view's no-call-friend text and icon; the error
                    // path shows the view with whatever it already holds.
                    emptyView.setVisibility(View.VISIBLE);
                    ((TextView) emptyView.findViewById(R.id.tv_nodata_tag)).setText(R.string.title_no_call_friend);
                    ((ImageView) emptyView.findViewById(R.id.iv_nodata_icon)).setImageResource(R.drawable.icon_nodata_new);
                }
            }

            @Override
            public void onError(RequestError error) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

}
