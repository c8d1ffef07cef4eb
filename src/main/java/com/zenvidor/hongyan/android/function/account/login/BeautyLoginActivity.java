package com.zenvidor.hongyan.android.function.account.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * The login screen of beauty accounts: the login form under its own title.
 */
public class BeautyLoginActivity extends UserLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the user login layout, which holds tv_title, so the view exists only
        // after it.
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.title_beauty_login);
        title.setVisibility(View.VISIBLE);
    }
}
