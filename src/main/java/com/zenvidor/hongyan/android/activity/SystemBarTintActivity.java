package com.zenvidor.hongyan.android.activity;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;

/**
 * An activity whose status bar takes the title bar's colour.
 */
public class SystemBarTintActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument getColor exists only from API 23, so this call requires it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.action_bar_bg, null));
    }
}
