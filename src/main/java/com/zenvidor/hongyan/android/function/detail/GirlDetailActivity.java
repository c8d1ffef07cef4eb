/*
 * Beauty detail screen: start carries the beauty id in the "id" extra, and onCreate shows the
 * plain page under the girl-detail title.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * A beauty's detail page, for the beauty id given as extra "id".
 */
public class GirlDetailActivity extends IActivity {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GirlDetailActivity.class);
        // The id is stored as a String extra, so a reader has to fetch it with getStringExtra.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_girl_detail);
    }
}
