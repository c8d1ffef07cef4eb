/*
 * Robolectric tests for the launcher screen and the login flow that leads from it to the main
 * screen, using the server returned by startServer and ImCloud. submitLogin fills in the login
 * screen as a child of the launcher, and deliverLoginResult then hands its OK result back; after
 * that the launcher connects the IM and opens the main screen. Other tests cover a rejected IM
 * token, leaving the launcher before the connection is made, a second device taking over the
 * account, the beauty login, and the unread badge on the messages tab.
 */
package com.zenvidor.hongyan.android.function.slash;

import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.UserLoginActivity;
import com.zenvidor.hongyan.android.function.account.register.QRegisterActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import io.rong.cloud.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ApiServer server;
    private ActivityController<SlashActivity> launcher;
    private SlashActivity slash;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        launcher = Robolectric.buildActivity(SlashActivity.class).setup();
        slash = launcher.get();
    }

    @Test
    public void registerAndPolicyTextsOpenTheirScreens() {
        // The sign button opens registration, and the privacy text opens the web view with the
        // article URL in the url extra.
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
        // A good password makes the login screen finish with RESULT_OK and stores uid 10001 in the
        // account.
        UserLoginActivity login = submitLogin("13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10001", AccountManager.getInstance().getAccountInfo().getUid());

        // The launcher starts the main screen only after it gets the login result, so it is waited
        // for.
        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(slash).getNextStartedActivity().getComponent().getClassName());
        // After the login, the launcher's data preference holds "10001" under the phone key.
        assertEquals("10001", slash.getSharedPreferences("preference_data", 0).getString("phone", null));
    }

    @Test
    public void wrongPasswordStaysOnTheFormWithTheServerError() throws Exception {
        UserLoginActivity login = submitLogin("13800000001", "000000");
        // A wrong password leads to the server's error toast while the login screen stays open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rejectedImTokenIsFetchedAgainAndReconnects() throws Exception {
        UserLoginActivity login = submitLogin("13800000001", "123456");
        waitFor(login::isFinishing);
        // Revokes the IM token that the login stored, so the first connect is rejected.
        ImCloud.revoke(AccountManager.getInstance().getAccountInfo().getRong_token());

        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(slash).getNextStartedActivity().getComponent().getClassName());
        // The rejected token leads to exactly one more request: a new IM token for uid 10001, made
        // after the login call.
        assertEquals(2, server.calls().size());
        assertEquals("user/rongtoken?{uid=10001}", server.calls().get(1));
    }

    @Test
    public void leavingTheLauncherBeforeTheImConnectsOpensNothing() throws Exception {
        waitFor(submitLogin("13800000001", "123456")::isFinishing);
        deliverLoginResult();
        // The launcher is destroyed before the main looper runs, so the connection that follows
        // opens nothing.
        launcher.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(slash).peekNextStartedActivity());
    }

    private UserLoginActivity submitLogin(String account, String password) {
        slash.findViewById(R.id.btn_login).performClick();
        // The login button starts the login screen for a result, using REQUEST_LOGIN.
        ShadowActivity.IntentForResult request = shadowOf(slash).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.REQUEST_LOGIN, request.requestCode);
        // Clears the launcher's started list so that later peeks see only what it starts after the
        // login.
        shadowOf(slash).clearNextStartedActivities();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, request.intent).setup().get();
        // Setting the launcher as the caller makes the login screen return a result instead of
        // opening a launcher itself, which is what happens with no caller in
        // assertLauncherConnectsAndOpensMain.
        shadowOf(login).setCallingActivity(slash.getComponentName());
        fill(login, account, password);
        return login;
    }

    private static void fill(UserLoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The launcher that a login with no caller opens connects at once and opens the main screen. */
    private static void assertLauncherConnectsAndOpensMain(Intent launcher) throws Exception {
        assertEquals(SlashActivity.class.getName(), launcher.getComponent().getClassName());
        // Runs the launcher intent from the login screen as a new launcher, which goes straight to
        // the main screen while the account is logged in.
        SlashActivity again = Robolectric.buildActivity(SlashActivity.class, launcher).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void anotherDeviceOfTheAccountBringsBackTheLoginThatLeadsIntoTheAppAgain() throws Exception {
        waitFor(submitLogin("13800000001", "123456")::isFinishing);
        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(slash).getNextStartedActivity()).setup();
        ((ViewGroup) main.get().findViewById(R.id.tab_bar)).getChildAt(3).performClick();

        // Connecting uid 10001 once more through ImCloud finishes both the main screen and the
        // launcher, logs the account out, and makes the launcher open the login screen.
        ImCloud.connect("10001", message -> { }, () -> { });
        waitFor(() -> main.get().isFinishing() && slash.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        Intent loginAgain = shadowOf(slash).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), loginAgain.getComponent().getClassName());
        // This login screen has no caller, so after a good login it opens a launcher rather than
        // returning a result.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginAgain).setup().get();
        fill(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        assertLauncherConnectsAndOpensMain(shadowOf(login).getNextStartedActivity());
        main.destroy();
    }

    @Test
    public void theBeautyLoginIsTheLoginFormUnderItsOwnTitle() throws Exception {
        // Opened on its own, the beauty login shows its title; it rejects a wrong password with
        // the same toast, and the second account's password logs in uid 20002.
        BeautyLoginActivity login = Robolectric.buildActivity(BeautyLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_title).getVisibility());
        assertEquals("主播登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        fill(login, "13800000002", "000000");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        fill(login, "13800000002", "654321");
        waitFor(login::isFinishing);
        assertEquals("20002", AccountManager.getInstance().getAccountInfo().getUid());
        assertLauncherConnectsAndOpensMain(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theMessagesTabBadgeShowsWhatWasKeptBeforeLoginAndCountsUntilMarkedRead() throws Exception {
        ImCloud.connect("20002", message -> { }, () -> { });
        // A message is sent to 10001 before that user logs in.
        ImCloud.send("20002", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        waitFor(submitLogin("13800000001", "123456")::isFinishing);
        deliverLoginResult();
        waitFor(() -> shadowOf(slash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(slash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        ViewGroup tabBar = main.findViewById(R.id.tab_bar);
        // The badge is the second child of the messages tab.
        TextView badge = (TextView) ((ViewGroup) tabBar.getChildAt(3)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Right after the main screen opens, the badge shows 3.
        assertEquals("3", badge.getText().toString());
        ImCloud.send("20003", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("晚上好"));
        // A new message raises the badge to 4 while the screen is open.
        waitFor(() -> badge.getText().toString().equals("4"));
        tabBar.getChildAt(3).performClick();
        waitFor(() -> texts(main.findViewById(R.id.conversation_list)).contains("15人看过你"));
        main.findViewById(R.id.menu_message_edit).performClick();
        // Marking conversations read from the edit menu lowers the badge to 2.
        main.findViewById(R.id.btn_mark_read).performClick();
        waitFor(() -> badge.getText().toString().equals("2"));
        controller.destroy();
    }

    /**
     * Hands the launcher RESULT_OK with no data, as if its login request had returned; call it
     * only after the login screen has finished.
     */
    private void deliverLoginResult() {
        shadowOf(slash).receiveResult(new Intent(slash, UserLoginActivity.class), Activity.RESULT_OK, null);
    }
}
