/*
 * Robolectric tests of the messages tab: the conversation list with its two fixed rows for
 * visitors and close friends, edit mode with select-all, delete and mark-read, swipe-to-delete,
 * the call-friends page, and audit mode. openMessages signs in and connects the IM client, has the
 * cloud deliver one message each from 20002 and 20003 before the main screen exists, then taps the
 * tab at index 3; the no-argument version also waits until names and the friend count have loaded.
 * connect is static and also used by LockScreenCardTest. started, shownCheckBoxes and clickText
 * read or drive views by position or text.
 */
package com.zenvidor.hongyan.android.function.message;

import static com.zenvidor.hongyan.android.TestSupport.idleUntilAnswered;
import static com.zenvidor.hongyan.android.TestSupport.logIn;
import static com.zenvidor.hongyan.android.TestSupport.startServer;
import static com.zenvidor.hongyan.android.TestSupport.texts;
import static com.zenvidor.hongyan.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.RongManager;
import com.zenvidor.hongyan.android.function.detail.BeautyVisitedListActivity;
import com.zenvidor.hongyan.android.function.mine.HoneyFriendActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import io.rong.cloud.ImCloud;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs in and connects the IM stand-in, which hands over what the cloud kept for the user. */
    static void connect(String account) throws Exception {
        logIn(account);
        // Pulls the digits of the uid field out of the account JSON, e.g. "10001"; without such a
        // field the whole string would be left.
        String uid = account.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        List<String> connected = new ArrayList<>();
        // Only success is recorded; errors and a bad token are ignored, so a failed connect leaves
        // the wait below unmet.
        RongIM.connect(ImCloud.issueToken(uid), new RongIMClient.ConnectCallback() {
            public void onSuccess(Object userId) {
                connected.add((String) userId);
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            public void onTokenIncorrect() {
            }
        });
        waitFor(() -> !connected.isEmpty());
    }

    private void openMessages(String account) throws Exception {
        connect(account);
        // Both messages go out before the activity is built, so the list must show what the cloud
        // kept; the later sender, 20003, ends up on the first row.
        ImCloud.send("20002", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        ImCloud.send("20003", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("晚上好"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        list = main.findViewById(R.id.conversation_list);
    }

    private void openMessages() throws Exception {
        openMessages("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0}");
        // The nickname and the friend count come from the server after the list appears, hence the
        // wait.
        waitFor(() -> texts(list).contains("晓月") && texts(list).contains("你有3位亲密好友"));
    }

    private String started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An explicit intent yields its class name; a URI intent yields its decoded data string,
        // such as a rong conversation link.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : Uri.decode(intent.getDataString());
    }

    /**
     * Relies on each row's first child group holding the checkbox as its first child; only rows
     * currently laid out are looked at, and hidden boxes are skipped.
     */
    private List<CheckBox> shownCheckBoxes() {
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View box = ((ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getChildAt(0);
            if (box.getVisibility() == View.VISIBLE) {
                boxes.add((CheckBox) box);
            }
        }
        return boxes;
    }

    @Test
    public void listsTheConversationsWithTheirNamesAndTheCountsAndOpensEachRow() throws Exception {
        openMessages();
        // Title bar and tabs come first, then each row's name, last text and unread count; the
        // visitors row reads 15 visitors with 2 unread, the friends row 3 friends with 1 unread.
        assertEquals(List.of("消息", "编辑", "全部", "通话好友", "客服", "雨桐", "晚上好", "1", "晓月", "在吗", "1",
                "谁看过我", "15人看过你", "2", "亲密好友", "你有3位亲密好友", "1"), texts(main.findViewById(R.id.main_content)));
        assertTrue(server.calls().contains("whoseeme?{uid=10001}"));
        assertEquals(4, RongManager.getInstance().getUnreadCount());
        // Rows by position: 0 is 20003, 1 is 20002, 2 the visitors row, 3 the friends row.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(BeautyVisitedListActivity.class.getName(), started());
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(HoneyFriendActivity.class.getName(), started());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Peeked before started() consumes it, so the same intent can be resolved to the activity
        // that handles the rong URI.
        Intent chat = shadowOf(main).peekNextStartedActivity();
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=20002&title=晓月", started());
        assertEquals(ImConversationActivity.class.getName(),
                main.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }

    @Test
    public void aNewConversationLoadsTheNamesOfTheRowsOnScreen() throws Exception {
        openMessages();
        // Senders 30010 to 30021 add twelve conversations: 2 + 12 conversations plus the 2 fixed
        // rows make the 16 awaited below.
        for (int i = 0; i < 12; i++) {
            ImCloud.send("300" + (10 + i), "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
        }
        waitFor(() -> list.getCount() == 16);
        // Scrolling to the last row moves the first visible position off zero, so the rows on
        // screen differ from the first page.
        list.setSelection(15);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        ImCloud.send("30099", "10001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
                shown.add(((UIConversation) list.getItemAtPosition(i)).getConversationTargetId());
            }
            // The new conversation makes 17 rows; the request must name exactly the targets of the
            // visible rows, in screen order, joined by commas.
            return list.getCount() == 17 && server.calls().contains("user/infos?{uids=" + String.join(",", shown) + "}");
        });
    }

    @Test
    public void editModeSelectsAllButTheFixedEntriesAndDeletesAfterConfirmation() throws Exception {
        openMessages();
        main.findViewById(R.id.menu_message_edit).performClick();
        // Deleting with nothing selected only shows a toast.
        main.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择要删除的会话", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn_select_all).performClick();
        // Select-all checks two boxes: only the two conversation rows show one, the fixed rows do
        // not.
        waitFor(() -> shownCheckBoxes().size() == 2 && shownCheckBoxes().stream().allMatch(CheckBox::isChecked));
        main.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // After confirming, only the fixed rows remain, the IM client holds no private
        // conversations, the edit bar is hidden and the title bar offers editing again.
        waitFor(() -> texts(list).equals(List.of("谁看过我", "15人看过你", "2", "亲密好友", "你有3位亲密好友", "1")));
        assertTrue(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.layout_edit).getVisibility());
        assertTrue(texts(main.findViewById(R.id.title_bar)).contains("编辑"));
    }

    @Test
    public void markReadClearsTheUnreadCountsOfTheConversationsButNotOfTheFixedEntries() throws Exception {
        openMessages();
        main.findViewById(R.id.menu_message_edit).performClick();
        main.findViewById(R.id.btn_mark_read).performClick();
        // The "1" after each conversation is gone while the fixed rows keep 2 and 1, and edit mode
        // closes on its own.
        waitFor(() -> texts(list).equals(List.of("雨桐", "晚上好", "晓月", "在吗", "谁看过我", "15人看过你", "2", "亲密好友",
                "你有3位亲密好友", "1")));
        assertEquals(View.GONE, main.findViewById(R.id.layout_edit).getVisibility());
    }

    @Test
    public void aSwipeShowsTheDeleteItemThatRemovesTheRow() throws Exception {
        openMessages();
        // Ten pixels inside the first row, the finger moves left from x 300 to x 50 over 100 ms,
        // which opens the row's delete item.
        float y = list.getChildAt(0).getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, y, 0));
        // The delete item is the first child of the row's second child; its parent must have
        // become visible.
        View delete = ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();
        waitFor(() -> !texts(list).contains("雨桐"));
        // Only the swiped row goes; the other conversation stays.
        assertTrue(texts(list).contains("晓月"));
    }

    @Test
    public void theCallFriendsPageListsFriendsAndATapOpensTheChat() throws Exception {
        openMessages();
        clickText(main.findViewById(R.id.magic_indicator), "通话好友");
        ListView friends = main.findViewById(R.id.swipeListView);
        // Position 1 is the second friend, 20003, whose chat opens on tap.
        waitFor(() -> texts(friends).equals(List.of("晓月", "雨桐")));
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        assertEquals("rong://com.zenvidor.hongyan.android/conversation/private?targetId=20003&title=雨桐", started());
    }

    @Test
    public void aUserWithoutVisitorsOrFriendsSeesNoCountsAndTheEmptyCallFriendsPage() throws Exception {
        // Account 20002 with role 1 has no visitors and no close friends, so the fixed rows show 0
        // and the placeholder text.
        openMessages("{\"uid\":\"20002\",\"nickname\":\"晓月\",\"role\":1}");
        waitFor(() -> texts(list).contains("0人看过你"));
        assertTrue(texts(list).contains("你的亲密好友"));
        clickText(main.findViewById(R.id.magic_indicator), "通话好友");
        waitFor(() -> texts(main.findViewById(R.id.layout_nodata)).equals(List.of("还没有通话好友")));
    }

    @Test
    public void leavingBeforeAnEmptyCallFriendsListAnswersEndsQuietly() throws Exception {
        openMessages("{\"uid\":\"20002\",\"nickname\":\"晓月\",\"role\":1}");
        // The screen is destroyed before the call-friends request is answered; setting controller
        // to null keeps tearDown from destroying it twice.
        controller.pause().stop().destroy();
        controller = null;
        waitFor(() -> server.calls().contains("callfriend/list?{uid=20002}"));
        // Lets the pending answer arrive after destruction; the test passes as long as handling it
        // throws nothing.
        idleUntilAnswered();
    }

    @Test
    public void auditModeShowsOnlyTheConversationsTab() throws Exception {
        // Hosted alone: the recommend tab would keep audit mode in a static for later tests.
        connect("{\"uid\":\"10001\",\"nickname\":\"小雨\",\"role\":0,\"audit\":1}");
        // A bare FragmentActivity whose content view carries the main_content id hosts
        // MessageFragment alone.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout content = new FrameLayout(host.get());
        content.setId(R.id.main_content);
        host.get().setContentView(content);
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MessageFragment()).commit();
        assertEquals(View.GONE, content.findViewById(R.id.magic_indicator).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.btn_service).getVisibility());
        // Audit mode hides the page indicator and the service button, and the pager has a single
        // page.
        assertEquals(1, ((ViewPager) content.findViewById(R.id.view_pager)).getAdapter().getCount());
        host.pause().stop().destroy();
    }

    /**
     * Depth-first walk that clicks every TextView whose text matches exactly; it does not stop at
     * the first match.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
