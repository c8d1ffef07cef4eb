/*
 * Drives the private chat screen ImConversationActivity: opening it from the messages tab or
 * through the IM manager, sending text, and sending picked images that may cost gold. openChat()
 * opens the screen and finds the message list and the input bar beside it; in that bar child 0 is
 * the text field, child 1 the image button and child 2 send. pickImages() answers the image picker
 * with temporary files, and shownImages() counts message rows led by an image. Tests check which
 * sends call message/send, when ChargeActivity opens, and that leaving early still sends.
 */
package com.zenvidor.hongyan.android.function.message;

import static com.zenvidor.hongyan.android.TestSupport.idleUntilAnswered;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;
import com.zenvidor.hongyan.android.function.message.bean.MessageGiftBean;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;
import io.rong.cloud.ImCloud;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private static final String USER = "{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}";
    private ApiServer server;
    /**
     * Wildcard type because one test opens a plain Activity rather than the chat screen.
     */
    private ActivityController<? extends Activity> controller;
    private ImConversationActivity chat;
    private ListView messages;
    private ViewGroup inputBar;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        // Some tests destroy the chat themselves; destroying twice would fail.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void openChat(Intent intent) {
        controller = Robolectric.buildActivity(ImConversationActivity.class, intent).setup();
        chat = (ImConversationActivity) controller.get();
        messages = chat.findViewById(R.id.message_list);
        // The input bar is the second child of the list's parent, found by position rather than
        // id.
        inputBar = (ViewGroup) ((ViewGroup) messages.getParent()).getChildAt(1);
    }

    private void openChat(String targetId, String title) {
        // startConversation only starts an activity on the application, so the started intent is
        // taken from there and opened.
        sfApplication.getImManager().startConversation(RuntimeEnvironment.getApplication(),
                Conversation.ConversationType.PRIVATE, targetId, title);
        openChat(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void pickImages(int count) throws Exception {
        inputBar.getChildAt(1).performClick();
        // The first URI creates the ClipData and each later one is added as an item; with count 0
        // the result carries no clip.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            Uri image = Uri.fromFile(File.createTempFile("pick", ".png"));
            if (clip == null) {
                clip = ClipData.newRawUri("", image);
            } else {
                clip.addItem(new ClipData.Item(image));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The picker intent started by the image button receives RESULT_OK with the picked images.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    private int shownImages() {
        int images = 0;
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            // A row counts when it is a ViewGroup whose first child is an ImageView.
            images += row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof ImageView ? 1 : 0;
        }
        return images;
    }

    /**
     * Registered through sfApplication; each MessageGiftBean delivered to onEventMainThread adds
     * one to gifts.
     */
    public static class GiftCounter {
        int gifts;

        public void onEventMainThread(MessageGiftBean gift) {
            gifts++;
        }
    }

    @Test
    public void aConversationOpenedFromTheMessagesTabShowsItsMessagesAndSendsText() throws Exception {
        MessageTabTest.connect(USER);
        // A message from 20002 makes the conversation appear in the list before the tab opens.
        ImCloud.send("20002", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        ListView list = main.findViewById(R.id.conversation_list);
        waitFor(() -> texts(list).contains("晓月"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        openChat(shadowOf(main).getNextStartedActivity());
        // MainActivity is closed once the chat is open, so only the chat screen remains.
        mainController.pause().stop().destroy();
        GiftCounter counter = new GiftCounter();
        // Registered after the chat opens, so only events from this point are counted.
        sfApplication.register(counter);
        waitFor(() -> texts(messages).equals(List.of("在吗")));
        assertEquals(List.of("晓月"), texts(chat.findViewById(R.id.title_bar)));

        ((EditText) inputBar.getChildAt(0)).setText("你好");
        inputBar.getChildAt(2).performClick();
        waitFor(() -> texts(messages).equals(List.of("在吗", "你好")));
        sfApplication.unregister(counter);
        // Exactly one gift event must arrive between registering and unregistering.
        assertEquals(1, counter.gifts);
    }

    @Test
    public void twoImagesAreChargedAndShownAndTooLittleGoldOpensTheChargeScreen() throws Exception {
        MessageTabTest.connect(USER);
        openChat("20002", "晓月");
        pickImages(2);
        waitFor(() -> shownImages() == 2);
        // The time parameter varies, so the call is matched with a pattern; num=2 shows both
        // images went in one charge.
        assertTrue(server.calls().stream().anyMatch(c -> c.matches("message/send\\?\\{num=2, target_id=20002, time=\\d+, type=2, uid=10001}")));
        assertEquals(List.of("金币：5"), texts(chat.findViewById(R.id.tv_gold)));

        // The third image must open ChargeActivity with type 1 instead of being shown, leaving two
        // images.
        pickImages(1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent charge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(1, charge.getIntExtra("type", 0));
        assertEquals(2, shownImages());
    }

    @Test
    public void leavingTheChatBeforeAPaidSendAnswersStillSendsTheImagesAndOpensNoChargeScreen() throws Exception {
        MessageTabTest.connect(USER);
        // The history size before opening lets the check count only the two new images.
        int sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "20003").size();
        openChat("20003", "雨桐");
        pickImages(2);
        // The chat is destroyed before the paid send answers, yet both images must still reach the
        // history.
        controller.pause().stop().destroy();
        waitFor(() -> RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "20003").size() == sent + 2);

        openChat("20003", "雨桐");
        pickImages(1);
        controller.pause().stop().destroy();
        // Nothing positive can be waited for, so the helper lets the late answer run before
        // checking that no charge screen opened.
        idleUntilAnswered();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void imagesToTheServiceAccountGoWithoutCharge() throws Exception {
        MessageTabTest.connect(USER);
        openChat("1000", "客服");
        pickImages(1);
        waitFor(() -> shownImages() == 1);
        // Images to 1000 must make no message/send call.
        assertFalse(server.calls().stream().anyMatch(c -> c.startsWith("message/send")));
    }

    @Test
    public void imagesTheServerDeliversAreInsertedAsSent() throws Exception {
        // Connects as the role-1 user 20002, for whom the gold line is hidden.
        MessageTabTest.connect("{\"uid\":\"20002\",\"nickname\":\"晓月\",\"role\":1}");
        openChat("10001", "小雨");
        pickImages(1);
        waitFor(() -> shownImages() == 1);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_gold).getVisibility());
    }

    @Test
    public void theInfoCardsChatButtonOpensTheChatAndClosesTheCard() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Bundle args = new Bundle();
        args.putInt("user_id", 20003);
        args.putString("user_name", "雨桐");
        InfoCardDialog card = new InfoCardDialog(controller.get(), args);
        card.show();
        // The chat button appears only after the card loads its content.
        waitFor(() -> card.findViewById(R.id.ll_chat) != null);
        card.findViewById(R.id.ll_chat).performClick();
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=20003&title=雨桐",
                Uri.decode(shadowOf(controller.get()).getNextStartedActivity().getDataString()));
        assertFalse(card.isShowing());
    }
}
