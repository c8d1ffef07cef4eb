/*
 * Opens the account safety screen through IActivity's showPlainPage with its title. Callers launch
 * it with the static start helper.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The account safety page.
 */
public class AccountSafeActivity extends IActivity {

    /**
     * Builds an explicit intent for this class with no extras and starts it from the given
     * context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_account_safe);
    }
}
