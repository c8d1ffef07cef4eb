/*
 * Opens the user or the client login screen. The choice comes from the account's client flag, from
 * an explicit boolean, or from the account role. The client screen is started with NEW_TASK, so
 * any Context, not only an Activity, can be passed.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.UserLoginActivity;

/**
 * @ClassName LoginNavigator
 * @Description 登陆跳转入口
 */

public class LoginNavigator {

    /**
     * 跳转到登陆
     */
    public static void launchLogin(Context context){
        // Takes the user/client choice from the current AccountManager state.
        launchLogin(context, AccountManager.getInstance().isUserClient());
    }


    /**
     * 根据 user or client 来跳转不同的Client登陆页
     */
    public static void launchLogin(Context context,boolean isUser) {
        if (isUser) {
            UserLoginActivity.start(context);
        } else {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            Intent intent = new Intent(context, BeautyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 根据账号角色判断跳转用户端 or 主播端登陆
     */
    public static void launchLoginByRole(Context context) {
        // Role 0 opens the user login, and any other role value opens the client login. Each
        // branch first passes the screen it is about to open to ActivityStack.finishOthers.
        if (AccountManager.getInstance().getAccountInfo().getRole() == 0) {
            ActivityStack.getInstance().finishOthers(UserLoginActivity.class);
            UserLoginActivity.start(context);
        } else {
            ActivityStack.getInstance().finishOthers(BeautyLoginActivity.class);
            Intent intent = new Intent(context, BeautyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
