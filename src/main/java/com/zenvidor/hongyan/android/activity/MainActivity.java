package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;

/**
 * The main screen that the launcher opens once the user is logged in and connected to IM.
 */
public class MainActivity extends IActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.app_name);
    }
}
