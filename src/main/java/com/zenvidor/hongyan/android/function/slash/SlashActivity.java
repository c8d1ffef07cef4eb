/*
 * Launch screen that hosts SplashLoginFragment in its flContent container; start opens it plainly
 * and startLoggedIn adds the extra the fragment checks.
 */
package com.zenvidor.hongyan.android.function.slash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

public class SlashActivity extends IActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SlashActivity.class);
        context.startActivity(intent);
    }

    /** Opens the launcher for an account that logged in elsewhere than from it: it connects at once. */
    public static void startLoggedIn(Context context) {
        // The extra key must stay "loggedIn" to match what SplashLoginFragment reads in
        // onViewCreated.
        context.startActivity(new Intent(context, SlashActivity.class).putExtra("loggedIn", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slash);
        SplashLoginFragment loginFragment = new SplashLoginFragment();
        // Committed without a back-stack entry, so Back leaves the activity rather than removing
        // the fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, loginFragment).commit();
    }


}
