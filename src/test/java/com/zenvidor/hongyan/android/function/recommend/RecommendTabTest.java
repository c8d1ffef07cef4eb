/*
 * Robolectric tests for the recommend tab of the main screen, using the server returned by
 * startServer with user 10001 logged in. They count the beauty cells in the recycler, pull to
 * refresh, switch to the alternate list, and check the room list, the ranking switch, error
 * recovery and the headline ticker shown to guests. Server data is edited before the screen opens,
 * and server.calls() is used to see which requests went out and in what order. Several checks wait
 * a further real second so that late requests or deliveries would still be seen.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.view.RecommendationPtrFrameLayput;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatRoomActivity;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {
    private ApiServer server;
    /**
     * tearDown uses this controller without a check, so every test assigns it, through openMain or
     * directly.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void openMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Returns once at least one beauty cell is shown.
        waitFor(() -> !beautyCells().isEmpty());
    }

    /**
     * Keeps only the direct children of the recycler whose id is rl_rbi, so any other rows are not
     * counted; if the recycler is missing, the list is empty.
     */
    private List<View> beautyCells() {
        List<View> cells = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.recylerView_v);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == R.id.rl_rbi) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }

    @Test
    public void showsEveryBeautyOfTheListAndATapOpensTheDetail() throws Exception {
        JsonArray beauties = server.data().getAsJsonArray("beauties");
        // Adds nine copies of the first beauty with ids 1015 to 1023; the stock data shows 14
        // cells, so 14 + 9 = 23 are expected.
        for (int id = 1015; id <= 1023; id++) {
            JsonObject beauty = beauties.get(0).getAsJsonObject().deepCopy();
            beauty.addProperty("id", id);
            beauties.add(beauty);
        }
        openMain();
        assertEquals(23, beautyCells().size());
        assertEquals(List.of("若溪", "20", "喜欢旅行和音乐"), texts(beautyCells().get(0)));
        // The third cell's text is cut short and ends with an ellipsis.
        assertTrue(texts(beautyCells().get(2)).contains("爱笑的女孩运气不会太差，今天…"));
        beautyCells().get(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GirlDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the second cell passes its id to the detail screen as the string "1002".
        assertEquals("1002", detail.getStringExtra("id"));
    }

    @Test
    public void pullToRefreshDeliversTheListAgainAndReloadsTheRoomsThenOnlyTheSwitchedListArrives() throws Exception {
        openMain();
        waitFor(() -> server.calls().contains("room/list?{}"));
        // Marks how many calls existed before the pull, so the first call after it can be picked
        // out.
        int roomCalls = server.calls().size();
        ((RecommendationPtrFrameLayput) main.findViewById(R.id.swipeRefreshLayout)).autoRefresh(true, 0);
        waitFor(() -> server.calls().size() > roomCalls);
        // The first request after a pull is the room list, and the beauty list still shows 14
        // cells.
        assertEquals("room/list?{}", server.calls().get(roomCalls));
        assertEquals(14, beautyCells().size());

        List<Integer> delivered = new ArrayList<>();
        BeautyListLoader.Listener listener = new BeautyListLoader.Listener() {
            public void onDataLoaded(List<BeautyItemBean> beauties) {
                delivered.add(beauties.size());
            }

            public void onError(RequestError error) {
            }
        };
        BeautyListLoader.getInstance().addListener(listener);
        // Switching to the alternate list shows its 7 cells at once.
        BeautyListLoader.getInstance().setUseAltList(true);
        assertEquals(7, beautyCells().size());
        // The refresh timer asks both lists again; only the switched-to list may arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor(() -> delivered.size() >= 2);
        // Waits one more real second after two deliveries, so that a late delivery of the other
        // list would also be recorded.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        BeautyListLoader.getInstance().removeListener(listener);
        // Both deliveries had 7 items, so only the alternate list arrived.
        assertEquals(List.of(7, 7), delivered);
    }

    @Test
    public void anEmptyRoomListIsAskedForOncePerPull() throws Exception {
        // With an empty room list, each pull makes one room request and no more.
        server.data().add("rooms", new JsonArray());
        openMain();
        waitFor(() -> roomCalls() == 1);
        ((RecommendationPtrFrameLayput) main.findViewById(R.id.swipeRefreshLayout)).autoRefresh(true, 0);
        waitFor(() -> roomCalls() == 2);
        // Waits one real second so that any extra room request would be counted before the
        // assertion.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, roomCalls());
    }

    private long roomCalls() {
        return server.calls().stream().filter(c -> c.startsWith("room/list")).count();
    }

    @Test
    public void theTabStripAndTheWeekRankRowSwitchToTheRankingAndADetachedRowIsReleased() throws Exception {
        openMain();
        ViewPager pager = main.findViewById(R.id.recommend_pager);
        ((ViewGroup) main.findViewById(R.id.recommend_tabs)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("星女郎", "土豪榜"), texts(pager).subList(0, 2));

        ((ViewGroup) main.findViewById(R.id.recommend_tabs)).getChildAt(0).performClick();
        View weekRank = main.findViewById(R.id.ll_week_root);
        // The week rank row switches the pager only after the main looper is idled, since the
        // switch is posted.
        weekRank.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        ((RecyclerView) main.findViewById(R.id.recylerView_v)).setAdapter(null);
        assertFalse(weekRank.hasOnClickListeners());
    }

    @Test
    public void aFailingListShowsTheErrorFooterUntilTheServerAnswers() throws Exception {
        // Opens the screen while the server is stopped, so the list shows its failure footer.
        server.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> texts(main.findViewById(R.id.recylerView_v)).contains("加载失败"));
        server = startServer();
        // No action follows the restart, yet the list fills with 14 cells, so the screen asks
        // again by itself.
        waitFor(() -> beautyCells().size() == 14);
    }

    @Test
    public void aGuestSeesTheHeadlinesScrollOneAfterAnother() throws Exception {
        // Logs out before the screen opens, so this test sees the headline strip as a guest.
        AccountManager.getInstance().setLoginState(false);
        openMain();
        View msgLayout = main.findViewById(R.id.msg_layout);
        waitFor(() -> msgLayout.getVisibility() == View.VISIBLE);
        assertEquals(List.of("土豪小王 送给 若溪 一辆跑车"), texts(msgLayout));
        // The first request whose path starts with msg is msgbroadcast.
        assertEquals("msgbroadcast?{}", server.calls().stream().filter(c -> c.startsWith("msg")).findFirst().get());
        // Advances the looper 100 ms at a time, for at most 300 steps (30 seconds), until the
        // first headline is gone.
        for (int i = 0; i < 300 && texts(msgLayout).contains("土豪小王 送给 若溪 一辆跑车"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("恭喜 晓月 登上本周红人榜"), texts(msgLayout));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, msgLayout.getLayoutParams().height);
        // After the scroll, the msg_time value in the broadcast preference holds 1700000120.
        assertEquals(1700000120, main.getSharedPreferences("preference_msg_broadcast", 0).getInt("msg_time", 0));
    }

    @Test
    public void theRoomsTabListsTheRoomsAndATapEntersOne() throws Exception {
        openMain();
        // The more link opens the rooms tab, which needs an idle main looper before its list is
        // shown.
        main.findViewById(R.id.tv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView roomList = main.findViewById(R.id.room_list);
        waitFor(() -> roomList.getChildCount() == 4);
        // Each row shows the room name, two spaces, then its member count.
        assertEquals("深夜电台  128人", texts(roomList).get(0));
        roomList.performItemClick(roomList.getChildAt(0), 0, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // Tapping the first room passes room id 301 to the voice chat screen.
        assertEquals(301, room.getIntExtra("room_id", 0));
    }
}
