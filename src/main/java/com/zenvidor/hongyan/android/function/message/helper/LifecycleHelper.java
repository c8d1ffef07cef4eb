package com.zenvidor.hongyan.android.function.message.helper;

import android.support.v4.app.FragmentActivity;

import com.zenvidor.hongyan.android.function.message.ImConversationListFragment;

/**
 * What the conversation list does as its screen comes and goes: on resume it loads the names of
 * the rows in view, after a system entry was opened it reloads the visitor and close-friend
 * counts, and on stop it stops loading.
 */
public class LifecycleHelper {
    private final FragmentActivity activity;
    private final ImConversationListFragment fragment;

    public LifecycleHelper(FragmentActivity activity, ImConversationListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void resume() {
        fragment.preloadVisibleTargets();
    }

    public void refresh() {
        // Skips both reloads while the activity is finishing, since nothing would be left to show
        // them.
        if (!activity.isFinishing()) {
            fragment.refreshWhoSeeMeCount();
            fragment.refreshCloseFriendCount();
        }
    }

    public void stop() {
        // Called on stop, so loads do not go on while the list is hidden.
        fragment.pauseLoading();
    }
}
