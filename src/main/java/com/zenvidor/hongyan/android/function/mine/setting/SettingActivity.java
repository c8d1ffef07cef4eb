/*
 * Opens the settings screen by passing its title resource to IActivity's showPlainPage. Nothing
 * else is set up here.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The settings. Plain page: its title and extras.
 */
public class SettingActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_setting);
    }
}
