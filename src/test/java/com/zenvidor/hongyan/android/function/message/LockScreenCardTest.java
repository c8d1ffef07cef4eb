/*
 * Robolectric tests for the lock-screen message card: with the keyguard locked, an incoming IM
 * message or a call intent brings up the card, and the tests check what it shows, where a tap
 * leads, when the ring stops and which server calls follow. setUp starts the API server, signs
 * user 10001 in and connects the IM client, locks the keyguard, and makes every media file report
 * ten minutes of playback, longer than any wait here. receive gets the card from the start the app
 * itself makes; show builds it straight from an intent. ringtone reads the card's private player
 * by reflection, and opened decodes where the next started activity points.
 */
package com.zenvidor.hongyan.android.function.message;

import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.message.provide.ExtentionMessage;
import com.zenvidor.hongyan.android.function.voip.VoipCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import apiserver.ApiServer;
import io.rong.cloud.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class LockScreenCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    /**
     * Set only by show; a test that never shows a card leaves it null, which tearDown checks.
     */
    private ActivityController<LockedMsgNotificationActivity> controller;
    private LockedMsgNotificationActivity card;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        MessageTabTest.connect("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
        // A locked keyguard is the condition under which the card appears;
        // anUnlockedDeviceShowsNoCard turns it off again.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // MediaInfo takes the duration in milliseconds and a preparation delay, so 600_000 and 0
        // give a ten-minute ring that is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(ring -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sends from 20002 to 10001, waits until the app has recorded an activity start, then consumes
     * that intent to build the card. Consuming it matters: a later opened() must see only the
     * start made by a tap on the card.
     */
    private void receive(MessageContent content) throws Exception {
        ImCloud.send("20002", "10001", Conversation.ConversationType.PRIVATE, content);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        show(shadowOf(app).getNextStartedActivity());
    }

    private void show(Intent intent) {
        controller = Robolectric.buildActivity(LockedMsgNotificationActivity.class, intent).setup();
        card = controller.get();
    }

    /**
     * Reads the card's mediaPlayer field; the tests treat null as a ring that has been stopped and
     * let go.
     */
    private MediaPlayer ringtone() throws Exception {
        Field player = LockedMsgNotificationActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(card);
    }

    /**
     * Consumes the next started intent and decodes its data URI, so the Chinese title in the query
     * compares as plain text.
     */
    private String opened() {
        return Uri.decode(shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMessageReceivedWhileLockedShowsTheSenderAndTextAndATapOpensTheChat() throws Exception {
        receive(TextMessage.obtain("在吗"));
        // Rows read in order: the card header, the sender's nickname looked up for 20002, then the
        // message text.
        waitFor(() -> texts(card.findViewById(R.id.message_rl)).equals(List.of("红颜消息", "晓月", "在吗")));
        card.findViewById(R.id.message_rl).performClick();
        // The tap opens the private conversation URI with the sender's id and nickname, and the
        // card closes itself.
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=20002&title=晓月", opened());
        assertTrue(card.isFinishing());
    }

    @Test
    public void anUnlockedDeviceShowsNoCard() throws Exception {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        ImCloud.send("20002", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        // Waiting until the IM client holds the conversation shows the message was handled before
        // checking that nothing was started.
        waitFor(() -> io.rong.imlib.RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "20002") != null);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aWakeUpMessageShowsTheWakeUpCardWhoseLookButtonOpensTheChat() throws Exception {
        // Type 9 with a beautyId payload selects the wake-up layout in place of the message row;
        // the labels array becomes one text per label.
        receive(new ExtentionMessage(9, "{\"beautyId\":\"20003\",\"nickName\":\"雨桐\",\"portrait\":\"\","
                + "\"pushContent\":\"雨桐上线了\",\"label\":[\"温柔\",\"爱笑\"]}"));
        assertEquals(View.GONE, card.findViewById(R.id.message_rl).getVisibility());
        assertEquals(List.of("雨桐", "温柔", "爱笑", "雨桐上线了", "去看看"), texts(card.findViewById(R.id.rl_wake_up_online)));
        card.findViewById(R.id.wake_up_btn_look).performClick();
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=20003&title=雨桐", opened());
        assertTrue(card.isFinishing());
    }

    @Test
    public void aFakeCallRingsAndReportsStatus11AfterSixtySeconds() throws Exception {
        // Type 4 is a call from beautyUid 20002; the pushContent becomes the card's text.
        receive(new ExtentionMessage(4, "{\"beautyUid\":\"20002\",\"pushContent\":\"晓月邀请你视频聊天\"}"));
        assertEquals("晓月邀请你视频聊天", ((android.widget.TextView) card.findViewById(R.id.content_tv)).getText().toString());
        // At 58 seconds no voip request has gone out yet; the two further seconds reach the
        // 60-second mark, after which the status 11 report with zero cost and duration is sent and
        // the player is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(server.calls().stream().anyMatch(c -> c.startsWith("voip/")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> server.calls().contains("voip/report?{chat_type=1, cost=0, duration=0, status=11, target_uid=20002, uid=10001}"));
        assertNull(ringtone());
    }

    @Test
    public void aSecondCallOnTheCardStopsTheFirstRingAndCountsItsOwnMinute() throws Exception {
        // Built directly with a VoipBean extra, so no IM message is involved; the first player is
        // captured to check it later.
        show(new Intent(app, LockedMsgNotificationActivity.class).putExtra("voipBean", new Gson().fromJson(
                "{\"target_uid\":\"20004\",\"target_nickname\":\"思琪\",\"title\":\"邀请你视频通话\",\"chat_type\":2}", VoipBean.class)));
        MediaPlayer first = ringtone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The second call arrives halfway through the first minute through onNewIntent on the card
        // that is already shown.
        controller.newIntent(new Intent(app, LockedMsgNotificationActivity.class).putExtra("voipBean", new Gson().fromJson(
                "{\"target_uid\":\"20003\",\"target_nickname\":\"雨桐\",\"title\":\"邀请你视频通话\",\"chat_type\":2}", VoipBean.class)));
        // END means the first player was released, not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Sixty seconds after the first call but only thirty after the second, the ring is still
        // on, so the minute restarted with the new call.
        assertNotNull(ringtone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(ringtone());
        // After the second call's full minute the ring stops and a cancel goes out for 20003 only,
        // with its chat_type 2.
        waitFor(() -> server.calls().contains("voip/cancel?{chat_type=2, target_uid=20003, uid=10001}"));
    }

    @Test
    public void aPushMessageAndACallShowTheSameCardAndUnlockingClosesIt() throws Exception {
        // A push notification extra gives the same message row; the nickname for 20003 is looked
        // up, not taken from the extra.
        show(new Intent(app, LockedMsgNotificationActivity.class).putExtra("pushMessage",
                new PushNotificationMessage("20003", "晚上好", Conversation.ConversationType.PRIVATE, "20003")));
        waitFor(() -> texts(card.findViewById(R.id.message_rl)).equals(List.of("红颜消息", "雨桐", "晚上好")));
        // ACTION_USER_PRESENT is what unlocking sends; idling the main looper delivers it so the
        // card can finish.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());

        VoipBean call = new Gson().fromJson("{\"target_uid\":\"20004\",\"target_nickname\":\"思琪\","
                + "\"title\":\"邀请你视频通话\",\"chat_type\":2}", VoipBean.class);
        show(new Intent(app, LockedMsgNotificationActivity.class).putExtra("voipBean", call));
        // A call shows the nickname as sender and joins nickname and title into one line.
        assertEquals(List.of("红颜消息", "思琪", "思琪邀请你视频通话"), texts(card.findViewById(R.id.message_rl)));
        // Sixty seconds with no answer end this call with a cancel for 20004.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> server.calls().contains("voip/cancel?{chat_type=2, target_uid=20004, uid=10001}"));
    }

    @Test
    public void aTappedCallCardOpensTheMainScreenThatStartsTheCall() throws Exception {
        VoipBean call = new Gson().fromJson("{\"target_uid\":\"20004\",\"target_nickname\":\"思琪\","
                + "\"title\":\"邀请你视频通话\",\"chat_type\":1}", VoipBean.class);
        show(new Intent(app, LockedMsgNotificationActivity.class).putExtra("voipBean", call));
        card.findViewById(R.id.message_rl).performClick();
        // The tap starts the main screen, built here from that intent; the main screen then starts
        // the call screen for a result, carrying the same VoipBean.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult callScreen = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(VoipCallActivity.class.getName(), callScreen.intent.getComponent().getClassName());
        assertEquals("20004", ((VoipBean) callScreen.intent.getSerializableExtra("voipBean")).getTarget_uid());
        // This controller is local, so tearDown would not destroy it.
        main.pause().stop().destroy();
    }
}
