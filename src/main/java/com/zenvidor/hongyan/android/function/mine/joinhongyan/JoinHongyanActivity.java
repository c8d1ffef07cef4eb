package com.zenvidor.hongyan.android.function.mine.joinhongyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * How to become a beauty of the app. Plain page: its title and extras.
 */
public class JoinHongyanActivity extends IActivity {

    /**
     * Pass an activity context: no flags are set, and Android needs FLAG_ACTIVITY_NEW_TASK to
     * start from any other context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, JoinHongyanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_join_hongyan);
    }
}
