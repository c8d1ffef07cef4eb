/*
 * Gold purchase screen opened through start, which puts the scene code in the "type" extra.
 * onCreate then shows the plain page under the charge title.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * Buying gold, for the scene given as extra "type".
 */
public class ChargeActivity extends IActivity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ChargeActivity.class).putExtra("type", type);
        // Starting an activity from a context that is not an activity, such as an application or
        // service, needs FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_charge);
    }
}
