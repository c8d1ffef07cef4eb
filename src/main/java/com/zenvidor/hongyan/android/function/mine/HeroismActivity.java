package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The user's heroism (generosity) points. Plain page: its title and extras.
 */
public class HeroismActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the titled plain page; onCreate does nothing else.
        showPlainPage(R.string.title_heroism);
    }
}
