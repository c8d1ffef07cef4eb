package com.zenvidor.hongyan.android.function.account.login;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The login screen of beauty accounts.
 */
public class BeautyLoginActivity extends IActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_beauty_login);
    }
}
