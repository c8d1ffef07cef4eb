package com.zenvidor.hongyan.android.application;

import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.log.Logger;

import io.rong.imlib.RongIMClient;

/**
 * Watches the IM connection; an account that logs in on another device is logged out here and
 * sent back to the login screen of its role.
 */
public class RongConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    private final sfApplication application;

    public RongConnectionStatusListener(sfApplication application) {
        this.application = application;
    }

    @Override
    public void onChanged(ConnectionStatus status) {
        Logger.debug("RongConnection", "status " + status);
        // Only a login on another device ends the session here. Every other status, disconnects
        // included, is only logged.
        if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            AccountManager.getInstance().setLoginState(false);
            // The application is passed as context, as this listener holds no activity.
            LoginNavigator.launchLoginByRole(application);
        }
    }
}
