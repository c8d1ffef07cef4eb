/*
 * Shows the account and password form and, when the login button is pressed, sends a login
 * request; a successful answer is stored as the current account before the screen closes. A
 * calling activity receives RESULT_OK for REQUEST_LOGIN. When no activity started it for a result,
 * the screen first hands off to the splash screen's logged-in start.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.account.AccountInfo;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.slash.SlashActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

/**
 * The user login form. Started from an activity it answers request REQUEST_LOGIN with RESULT_OK
 * once the account is logged in and kept; started with no caller, as after a kick, it hands the
 * logged-in account on to the launcher, which connects IM and opens the main screen.
 */
public class UserLoginActivity extends IActivity {
    public static final int REQUEST_LOGIN = 12321;

    private EditText accountEdit;
    private EditText passwordEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        // Only an activity can get a result back, so other contexts start the screen plainly.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            // Starting from a non-activity context, such as a service or the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        new LoginRequest(accountEdit.getText().toString(), passwordEdit.getText().toString(),
                new ApiCallbacks.Callback<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo info) {
                        AccountManager.getInstance().setAccountInfo(info);
                        // getCallingActivity is null when the screen was not started for a result,
                        // as when it was started from a non-activity context.
                        if (getCallingActivity() == null) {
                            SlashActivity.startLoggedIn(UserLoginActivity.this);
                        }
                        // The result is set in both cases; with no caller it simply goes unused.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(RequestError error) {
                        // On failure the form stays open with its input, so the user can try
                        // again.
                        ToastUtils.show(error.getMessage());
                    }
                }).execute();
    }
}
