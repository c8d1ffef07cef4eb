package com.zenvidor.hongyan.android.function.mine.attent;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The users that the user given as extra "uid" follows. Plain page: its title and extras.
 */
public class AttentListActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the titled plain page; the extra "uid" names whose follows are listed.
        showPlainPage(R.string.title_attent);
    }
}
