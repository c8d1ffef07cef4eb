/*
 * Opens a page showing only the register title through the base activity's plain page, started
 * with no extras.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The register screen.
 */
public class QRegisterActivity extends IActivity {

    /**
     * Uses the given context as is, without a new-task flag.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_register);
    }
}
