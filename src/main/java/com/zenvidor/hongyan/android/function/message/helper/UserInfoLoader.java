package com.zenvidor.hongyan.android.function.message.helper;

import android.content.Context;
import android.net.Uri;

import com.zenvidor.hongyan.android.function.message.adapter.ImConversationAdapter;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the names and portraits of conversation targets from the API into the IM user info
 * cache and redraws the list. A load skips targets already cached unless it is forced; a new
 * load or cancel() drops the answer of the one before.
 */
public class UserInfoLoader {
    private final ImConversationAdapter adapter;
    private List<String> targetIds = new ArrayList<>();
    private com.zenvidor.hongyan.android.function.message.request.UserInfoLoader request;

    public UserInfoLoader(Context context, ImConversationAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTargetIds(List<String> targetIds) {
        // Copies the list, so later changes by the caller do not alter the next load.
        this.targetIds = new ArrayList<>(targetIds);
    }

    public void load(boolean force) {
        List<String> uids = new ArrayList<>();
        for (String id : targetIds) {
            // A forced load refetches every target, cached or not.
            if (force || RongContext.getInstance().getUserInfoFromCache(id) == null) {
                uids.add(id);
            }
        }
        // Nothing to fetch: returns early and leaves any running load alone.
        if (uids.isEmpty()) {
            return;
        }
        // Cancels the earlier request first, so its answer cannot land after this one's.
        cancel();
        request = new com.zenvidor.hongyan.android.function.message.request.UserInfoLoader(uids,
                new ApiCallbacks.Callback<Map<String, HongyanImUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, HongyanImUserInfo> users) {
                        for (HongyanImUserInfo user : users.values()) {
                            // Only uids the API knew come back; the rest stay uncached and are
                            // asked for again next time.
                            RongIM.getInstance().refreshUserInfoCache(
                                    new UserInfo(user.getUid(), user.getNickname(), Uri.parse(user.getHeader())));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        request.execute();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
