/*
 * Checks the live tab of MainActivity: three slots filled with live beauties, a row of tag
 * filters, the help tip and the video call a slot opens. openLiveTab() switches to tab 1 and waits
 * until the slots hold the expected names; slotNames() joins each slot's visible texts into one
 * string. The window's keep-screen-on flag and the live picture follow whether the live tab is
 * shown. Without the server, every slot shows its empty text and a toast reports the failure.
 */
package com.zenvidor.hongyan.android.function.live;

import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.voip.VoipCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    /**
     * Slots are read in this order, so slotNames() returns them left to right as listed.
     */
    private static final int[] SLOTS = {R.id.livecontent_1, R.id.livecontent_2, R.id.livecontent_3};
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        logIn("{\"uid\":\"10001\",\"role\":0,\"free_chat_count\":2}");
    }

    @After
    public void tearDown() {
        // Each test opens the tab and so sets controller.
        controller.pause().stop().destroy();
    }

    private void openLiveTab(List<String> names) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.switchTab(1);
        // Slot names arrive after the server answers, so the looper runs until they match.
        waitFor(() -> slotNames().equals(names));
    }

    private List<String> slotNames() {
        List<String> names = new ArrayList<>();
        for (int id : SLOTS) {
            // A slot can hold several text views; joining them with no separator gives one name
            // per slot.
            names.add(String.join("", texts(main.findViewById(id))));
        }
        return names;
    }

    private boolean keepsScreenOn() {
        // The flag is a bit in the window's attribute flags, so it is masked out.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void showsAllAndTheHotTagsWithThreeLiveBeauties() throws Exception {
        openLiveTab(List.of("若溪", "梦瑶", "雨桐"));
        ViewGroup tags = main.findViewById(R.id.fly_tag);
        // Tags are added after their request answers; four means the "all" tag and three tags.
        waitFor(() -> tags.getChildCount() == 4);
        assertEquals(List.of("全部", "舞蹈(3)", "唱歌(2)", "聊天(2)"), texts(tags));
        assertTrue(tags.getChildAt(0).isSelected());
        // The tab's first request is for tag_id 0, the tag selected at the start.
        assertTrue(server.calls().contains("live/beauty?{pos=2, source=2, tag_id=0}"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.live_picture).getVisibility());
        assertTrue(keepsScreenOn());

        main.switchTab(0);
        // Leaving the tab hides the live picture and drops the keep-screen-on flag.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.live_picture).getVisibility());
        assertFalse(keepsScreenOn());
    }

    @Test
    public void aTagClickReloadsTheSlotsAndAnEmptySlotStartsNoCall() throws Exception {
        openLiveTab(List.of("若溪", "梦瑶", "雨桐"));
        ViewGroup tags = main.findViewById(R.id.fly_tag);
        waitFor(() -> tags.getChildCount() == 4);
        // Child 2 is the third tag; tapping it reloads the slots with that tag's beauties.
        tags.getChildAt(2).performClick();
        // Only two beauties match, so the third slot shows its empty text.
        waitFor(() -> slotNames().equals(List.of("雨桐", "紫萱", "暂无直播")));
        assertTrue(tags.getChildAt(2).isSelected() && !tags.getChildAt(0).isSelected());
        main.findViewById(R.id.livecontent_3).performClick();
        // Tapping an empty slot must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSlotTapOpensTheVideoCallScreenForThatBeauty() throws Exception {
        openLiveTab(List.of("若溪", "梦瑶", "雨桐"));
        main.findViewById(R.id.livecontent_2).performClick();
        ShadowActivity.IntentForResult call = shadowOf(main).getNextStartedActivityForResult();
        // The call is started for result with request code 36 and carries a VoipBean naming the
        // tapped slot's user.
        assertEquals(36, call.requestCode);
        assertEquals(VoipCallActivity.class.getName(), call.intent.getComponent().getClassName());
        assertEquals("1005", ((VoipBean) call.intent.getSerializableExtra("voipBean")).getTarget_uid());

        ActivityController<VoipCallActivity> callScreen = Robolectric.buildActivity(VoipCallActivity.class, call.intent).setup();
        View content = callScreen.get().findViewById(android.R.id.content);
        assertEquals(List.of("视频通话", "对方：1005", "挂断"), texts(content));
        callScreen.get().findViewById(R.id.btn_hang_up).performClick();
        assertTrue(callScreen.get().isFinishing());
        callScreen.pause().stop().destroy();
    }

    @Test
    public void theHelpIconShowsTheFreeChatTipForThreeSeconds() throws Exception {
        openLiveTab(List.of("若溪", "梦瑶", "雨桐"));
        View tips = main.findViewById(R.id.free_tips);
        main.findViewById(R.id.menu_help).performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        // idleFor advances the paused looper's clock; the tip is still shown at 2900 ms and gone
        // by 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void withoutFreeChatsTheHelpIconIsHidden() throws Exception {
        // Overrides the setUp login with zero free chats.
        logIn("{\"uid\":\"10001\",\"role\":0,\"free_chat_count\":0}");
        openLiveTab(List.of("若溪", "梦瑶", "雨桐"));
        assertEquals(View.GONE, main.findViewById(R.id.menu_help).getVisibility());
    }

    @Test
    public void withoutTheServerTheTabToastsTheErrorAndShowsNoOneLive() throws Exception {
        // Stopped before the tab opens, so every request fails.
        server.stop();
        openLiveTab(List.of("暂无直播", "暂无直播", "暂无直播"));
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
