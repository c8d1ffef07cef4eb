/*
 * Checks what happens when the IM connection reports KICKED_OFFLINE_BY_OTHER_CLIENT: the open
 * screen must finish and a login screen chosen by the stored account's role must start. Each call
 * to the helper stores an account with the given role, opens a QRegisterActivity, fires the status
 * change straight into a new RongConnectionStatusListener and returns the class of the next
 * activity the application started.
 */
package com.zenvidor.hongyan.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.application.RongConnectionStatusListener;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountInfo;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.UserLoginActivity;
import com.zenvidor.hongyan.android.function.account.register.QRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class LoginNavigatorTest {

    @Test
    public void kickedOfflineClosesTheAppAndOpensTheLoginOfTheRole() {
        // Role 1 must lead to BeautyLoginActivity and role 0 to UserLoginActivity; both cases run
        // in one test, so each reads only the next started activity.
        assertEquals(BeautyLoginActivity.class.getName(), loginOpenedAfterKickFor(1));
        assertEquals(UserLoginActivity.class.getName(), loginOpenedAfterKickFor(0));
    }

    private String loginOpenedAfterKickFor(int role) {
        // The role is spliced into the JSON, so role 0 gives {"uid":"1","role":0}; this replaces
        // any account left by an earlier call.
        AccountManager.getInstance().setAccountInfo(new Gson().fromJson("{\"uid\":\"1\",\"role\":" + role + "}", AccountInfo.class));
        // Some activity must be open for the test to see that the kick closes it.
        QRegisterActivity open = Robolectric.buildActivity(QRegisterActivity.class).setup().get();
        new RongConnectionStatusListener(sfApplication.getInstance()).onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertTrue(open.isFinishing());
        // The login screen is started on the application, not on the finished activity, so the
        // application's shadow is read.
        return shadowOf(sfApplication.getInstance()).getNextStartedActivity().getComponent().getClassName();
    }
}
