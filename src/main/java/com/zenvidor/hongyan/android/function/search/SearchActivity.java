/*
 * Search page that only shows a plain page titled title_search; start opens it from any Context.
 */
package com.zenvidor.hongyan.android.function.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The search page.
 */
public class SearchActivity extends IActivity {

    public static void start(Context context) {
        // A plain explicit intent with no extras or flags.
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_search);
    }
}
