/*
 * Screen listing the users who looked at the signed-in user's profile. start launches it with no
 * extras, and onCreate shows only the plain page under the who-saw-me title.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The users who looked at the signed-in user's profile.
 */
public class BeautyVisitedListActivity extends IActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BeautyVisitedListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_who_see_me);
    }
}
