package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * Edits the achievements (extra "chengjiu"). Plain page: its title and extras.
 */
public class AchEditActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the titled page; the extra "chengjiu" holds the achievements to edit.
        showPlainPage(R.string.title_ach_edit);
    }
}
