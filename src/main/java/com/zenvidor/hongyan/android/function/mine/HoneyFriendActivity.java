/*
 * Shows the close-friends screen through the base activity's plain-page helper; start() opens it
 * from a given context.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The signed-in user's close friends.
 */
public class HoneyFriendActivity extends IActivity {

    /**
     * Builds a bare intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HoneyFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_honey_friend);
    }
}
