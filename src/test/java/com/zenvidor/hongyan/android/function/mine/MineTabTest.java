/*
 * Robolectric tests of the mine tab: the profile with its rows, photos, medals and gifts, the
 * screen each row opens, the new-fans badge, offline loading with retry and cache, and the daily
 * sign-in dialog. setUp starts the server and signs in user 10001; openMineTab builds the main
 * screen, taps the tab at MINE_TAB_INDEX and returns its scroll view. tearDown destroys whatever
 * controller was opened last, so each test must open the tab. opened taps a view and returns the
 * simple class name of the screen started, and setOnline switches the shadow connectivity manager
 * between the original network and none.
 */
package com.zenvidor.hongyan.android.function.mine;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.message.FansRefreshEvent;
import com.zenvidor.hongyan.android.function.usersign.ReceiveGiftDialog;
import com.zenvidor.hongyan.android.view.BadgeView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
    }

    @After
    public void tearDown() {
        // Assumes openMineTab ran; a test that never opens the tab would fail here on a null
        // controller.
        controller.pause().stop().destroy();
    }

    private View openMineTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(MainActivity.MINE_TAB_INDEX).performClick();
        return main.findViewById(R.id.scrollView_mine);
    }

    private String opened(int rowId) {
        main.findViewById(rowId).performClick();
        String screen = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
        // Keeps what follows the last dot, so a name ending in ".mine.FansActivity" becomes
        // "FansActivity".
        return screen.substring(screen.lastIndexOf('.') + 1);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) sfApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the real network info so a later setOnline(true) can put it back;
        // null means no active network.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void showsTheProfileAndEachRowOpensItsScreen() throws Exception {
        View mine = openMineTab();
        // Gifts load after the profile shows, so both the visible view and a filled gift row are
        // awaited.
        waitFor(() -> mine.getVisibility() == View.VISIBLE && ((ViewGroup) main.findViewById(R.id.ll_mine_gift)).getChildCount() > 0);
        List<String> shown = texts(mine);
        for (String text : List.of("小雨", "白银", "ID:10001", "120/300", "25岁 | 程序员 | 双鱼座 | 广州", "520红颜币",
                "黄金VIP", "已认证", "审核中", "温柔", "爱笑", "添加你擅长的话题", "收到的礼物（6）", "x3", "x2")) {
            // Membership only, order free; the text is the failure message, naming what is
            // missing.
            assertTrue(text, shown.contains(text));
        }
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_mine_photo)).getChildCount());
        ViewGroup medals = main.findViewById(R.id.ll_mine_medal);
        assertEquals(2, medals.getChildCount());
        medals.getChildAt(0).performClick();
        // Tapping the first medal opens a dialog whose first text names that medal.
        assertEquals("已获得：土豪", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0));

        // Several rows lead to the same screen, both VIP and coins to PurchaseActivity; each
        // opened() consumes its own start, so the map's iteration order does not matter.
        Map<Integer, String> rows = Map.ofEntries(Map.entry(R.id.rl_mine_ach, "AchEditActivity"),
                Map.entry(R.id.rl_mine_car, "CarAuthActivity"), Map.entry(R.id.rl_mine_id, "IdAuthActivity"),
                Map.entry(R.id.rl_mine_signature, "EditSignatureActivity"), Map.entry(R.id.rl_mine_nickname, "MyLevelActivity"),
                Map.entry(R.id.btn_edit_info, "EditinfoActivity"), Map.entry(R.id.rl_mine_heroism, "HeroismActivity"),
                Map.entry(R.id.rl_mine_attention, "AttentListActivity"), Map.entry(R.id.rl_mine_vip, "PurchaseActivity"),
                Map.entry(R.id.rl_mine_hongyanbi, "PurchaseActivity"), Map.entry(R.id.rl_mine_shop, "WebviewActivity"),
                Map.entry(R.id.ll_mine_invite, "InviteDetailActivity"), Map.entry(R.id.ly_invitefriend, "InviteFriendActivity"),
                Map.entry(R.id.ly_beahongyan, "JoinHongyanActivity"), Map.entry(R.id.ll_edit_talk_tag, "TalkTagSelectActivity"),
                Map.entry(R.id.menu_setting, "SettingActivity"), Map.entry(R.id.iv_icon, "ImageDetailActivity"));
        rows.forEach((id, screen) -> assertEquals(screen, opened(id)));
        ((ViewGroup) main.findViewById(R.id.ll_mine_photo)).getChildAt(2).performClick();
        // The third photo opens the picture screen with is_edit_pic set to true.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("is_edit_pic", false));
    }

    @Test
    public void theFansBadgeCountsNewFansAndClearsWhenTheFansRowOpens() throws Exception {
        sfApplication.getInstance().preferences.putInt("new_fans_num", 5);
        sfApplication.getInstance().preferences.commit();
        View mine = openMineTab();
        waitFor(() -> mine.getVisibility() == View.VISIBLE);
        ViewGroup fans = main.findViewById(R.id.rl_fans);
        // The badge is the last child of the fans row.
        BadgeView badge = (BadgeView) fans.getChildAt(fans.getChildCount() - 1);
        assertEquals("5", badge.getText().toString());
        sfApplication.getInstance().preferences.putInt("new_fans_num", 150);
        sfApplication.getInstance().preferences.commit();
        sfApplication.post(new FansRefreshEvent());
        // After 150 new fans and a refresh event the badge is capped at "99+".
        assertEquals("99+", badge.getText().toString());
        assertEquals("270", ((TextView) main.findViewById(R.id.tv_mine_fans)).getText().toString());

        assertEquals("FansActivity", opened(R.id.rl_mine_fans));
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the fans list hides the badge and stores 0; the -1 default shows that the key is
        // really there.
        assertEquals(0, sfApplication.getInstance().preferences.getInt("new_fans_num", -1));
    }

    @Test
    public void offlineTheTabShowsTheCachedProfileOrAnErrorThatRetries() throws Exception {
        setOnline(false);
        View mine = openMineTab();
        // Offline on first open, the loading frame shows the retry message instead of the profile.
        waitFor(() -> texts(main.findViewById(R.id.loading_frame)).contains("加载失败，点击重试"));
        setOnline(true);
        ViewGroup frame = main.findViewById(R.id.loading_frame);
        // The frame's second child is the retry target; back online, tapping it loads the profile.
        frame.getChildAt(1).performClick();
        waitFor(() -> mine.getVisibility() == View.VISIBLE);
        // The first screen is destroyed here; tearDown later destroys the second one opened below.
        controller.pause().stop().destroy();

        setOnline(false);
        View cached = openMineTab();
        waitFor(() -> cached.getVisibility() == View.VISIBLE);
        assertTrue(texts(cached).contains("ID:10001"));
        // The second screen shows the profile offline, and only one profile request was made
        // across both screens, so it came from the cache.
        assertEquals(1, server.calls().stream().filter(c -> c.startsWith("usercenterbaseV3")).count());
    }

    @Test
    public void theSignInDialogMarksTodayGivesTheGiftOnceAndThenReadsReceived() throws Exception {
        openMineTab();
        main.findViewById(R.id.menu_user_sign).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        ViewGroup firstRow = sign.findViewById(R.id.recylerView1);
        // Seven days split into rows of 4 and 3; the third day is marked as today and the fourth
        // is not.
        waitFor(() -> firstRow.getChildCount() == 4);
        assertEquals(3, ((ViewGroup) sign.findViewById(R.id.recylerView2)).getChildCount());
        assertEquals(List.of("第3天", "香水"), texts(firstRow.getChildAt(2)));
        assertTrue(firstRow.getChildAt(2).findViewById(R.id.view).isSelected());
        assertFalse(firstRow.getChildAt(3).findViewById(R.id.view).isSelected());
        Button reward = sign.findViewById(R.id.reward_btn);
        assertEquals("领取奖励", reward.getText().toString());
        reward.performClick();
        // Claiming the reward opens the gift dialog with the success line and the same gift.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReceiveGiftDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("签到成功", "香水")));

        main.findViewById(R.id.menu_user_sign).performClick();
        Button again = ShadowDialog.getLatestDialog().findViewById(R.id.reward_btn);
        // Reopening reads the received state from the server, so the button text is awaited; it is
        // disabled and only one sign-in request was sent.
        waitFor(() -> "已领取".equals(again.getText().toString()));
        assertFalse(again.isEnabled());
        assertEquals(1, server.calls().stream().filter(c -> c.startsWith("user/signin?")).count());
    }
}
