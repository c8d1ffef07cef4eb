package com.zenvidor.hongyan.android.function.slash;

import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.UserLoginActivity;
import com.zenvidor.hongyan.android.function.account.register.QRegisterActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import io.rong.cloud.ImCloud;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ApiServer server;
    private SlashActivity slash;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        slash = Robolectric.buildActivity(SlashActivity.class).setup().get();
    }

    @Test
    public void registerAndPolicyTextsOpenTheirScreens() {
        slash.findViewById(R.id.btn_sign).performClick();
        assertEquals(QRegisterActivity.class.getName(),
                shadowOf(slash).getNextStartedActivity().getComponent().getClassName());
        slash.findViewById(R.id.tv_privacy).performClick();
        Intent web = shadowOf(slash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://maapi.app.example/article?id=117", web.getStringExtra("url"));
    }

    @Test
    public void loginWithGoodPasswordConnectsImAndOpensMain() throws Exception {
        UserLoginActivity login = submitLogin("13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", AccountManager.getInstance().getAccountInfo().getUid());

        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(slash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10001", slash.getSharedPreferences("preference_data", 0).getString("phone", null));
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithTheServerError() throws Exception {
        UserLoginActivity login = submitLogin("13800000001", "000000");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rejectedImTokenIsFetchedAgainAndReconnects() throws Exception {
        UserLoginActivity login = submitLogin("13800000001", "123456");
        waitFor(login::isFinishing);
        ImCloud.revoke(AccountManager.getInstance().getAccountInfo().getRong_token());

        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(slash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.calls().size());
        assertEquals("user/rongtoken?{uid=10001}", server.calls().get(1));
    }

    private UserLoginActivity submitLogin(String account, String password) {
        slash.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(slash).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.REQUEST_LOGIN, request.requestCode);
        shadowOf(slash).clearNextStartedActivities();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private void deliverLoginResult() {
        shadowOf(slash).receiveResult(new Intent(slash, UserLoginActivity.class), Activity.RESULT_OK, null);
    }
}
