/*
 * Opens a page that shows only the invite-detail title, through the base activity's plain page.
 */
package com.zenvidor.hongyan.android.function.Invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The invitation details. Plain page: its title and extras.
 */
public class InviteDetailActivity extends IActivity {

    /**
     * Starts with no extras and no new-task flag, so the context given should be an activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_invite_detail);
    }
}
