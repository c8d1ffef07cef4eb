/*
 * Opens the invite-friends screen by handing its title resource to showPlainPage, which IActivity
 * provides. The activity adds no views or logic of its own.
 */
package com.zenvidor.hongyan.android.function.mine.invitefriend;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * Inviting friends. Plain page: its title and extras.
 */
public class InviteFriendActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_invite_friend);
    }
}
