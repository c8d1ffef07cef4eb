/*
 * Robolectric tests for the room preview rows and the ranking page of the main screen. setUp opens
 * the screen with user 10001 logged in and waits until the first room's name has loaded, so every
 * test starts with the rooms on display. One test stops the server, and tearDown calls startServer
 * again after the screen is destroyed.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.recommend.view.RecommendationPtrFrameLayput;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatRoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RoomsAndRankingTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The first room's name shows that the room list has arrived.
        waitFor(() -> "深夜电台".contentEquals(((TextView) main.findViewById(R.id.tv_one_name)).getText()));
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        startServer();
    }

    @Test
    public void theFirstThreeRoomsShowAndATapOpensThatRoom() throws Exception {
        // Reads the texts under the shared parent of the three room rows in order: a tag where the
        // room has one, the count and the name, so room one carries 热门 and room three carries 新.
        assertEquals(List.of("热门", "128人", "深夜电台", "56人", "情感树洞", "新", "33人", "K歌之王"),
                texts((View) main.findViewById(R.id.rl_one).getParent()));
        main.findViewById(R.id.rl_two).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The second row opens room 302, and the room screen then shows its name after loading.
        assertEquals(302, intent.getIntExtra("room_id", 0));
        VoiceChatRoomActivity room = Robolectric.buildActivity(VoiceChatRoomActivity.class, intent).setup().get();
        waitFor(() -> texts(room.getWindow().getDecorView()).contains("情感树洞"));
    }

    @Test
    public void aFailedRoomRequestToastsAndKeepsTheRoomsShown() throws Exception {
        server.stop();
        ((RecommendationPtrFrameLayput) main.findViewById(R.id.swipeRefreshLayout)).autoRefresh(true, 0);
        // With the server stopped, a pull shows a network failure toast.
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The rooms loaded earlier stay on display.
        assertEquals("深夜电台", ((TextView) main.findViewById(R.id.tv_one_name)).getText().toString());
    }

    @Test
    public void theRankingShowsThePairsWithTheFirstThreeMarked() throws Exception {
        ((ViewGroup) main.findViewById(R.id.recommend_tabs)).getChildAt(1).performClick();
        ViewGroup rank = main.findViewById(R.id.viewpager_rank);
        waitFor(() -> texts(rank).contains("若溪"));
        List<String> texts = texts(rank);
        // Finds the first "1" and reads the five texts of that pair: rank, receiver, amount
        // received, giver and amount sent.
        int first = texts.indexOf("1");
        assertEquals(List.of("1", "若溪", "收礼 9000", "小雨", "送礼 5200"), texts.subList(first, first + 5));
        List<TextView> ranks = rankTexts(rank);
        // The third rank text has a top drawable and the rank_3 colour; the fourth has no drawable
        // and is black, so only the first three are marked.
        assertNotNull(ranks.get(2).getCompoundDrawables()[1]);
        assertEquals(main.getResources().getColor(R.color.rank_3), ranks.get(2).getCurrentTextColor());
        assertNull(ranks.get(3).getCompoundDrawables()[1]);
        assertEquals(main.getResources().getColor(R.color.black), ranks.get(3).getCurrentTextColor());
    }

    /**
     * Collects the views with id tv_ranking depth first in tree order and does not search inside a
     * view that matches.
     */
    private static List<TextView> rankTexts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getId() == R.id.tv_ranking) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(rankTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
