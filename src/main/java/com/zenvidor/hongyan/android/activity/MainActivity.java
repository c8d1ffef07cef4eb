/*
 * Builds the bottom tab bar from TAB_TITLES, creates each tab's fragment the first time it is
 * shown, and switches between them by hiding the old fragment and showing the new one inside
 * main_content. Tab switches come from taps and from TabSwitchEvent on the event bus; RongManager
 * posts itself on the same bus so the messages tab's badge tracks the unread total. A call passed
 * as extra "voipBean" is started both on creation and on every new intent. Registration with the
 * event bus lasts from onCreate to onDestroy.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.RongManager;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.VersionUpdater;
import com.zenvidor.hongyan.android.common.bean.TabSwitchEvent;
import com.zenvidor.hongyan.android.function.live.LiveChatFragment;
import com.zenvidor.hongyan.android.function.mine.MineFragment;
import com.zenvidor.hongyan.android.function.message.MessageFragment;
import com.zenvidor.hongyan.android.function.recommend.MainRecommendFregment;
import com.zenvidor.hongyan.android.function.recommend.room.RoomListFragment;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.launcher.VoipLauncher;
import com.zenvidor.hongyan.android.view.BadgeView;

/**
 * The main screen: the tabs recommend, live, rooms, messages and mine over a bottom bar.
 */
public class MainActivity extends IActivity {
    public static final int ROOM_TAB_INDEX = 2;
    public static final int MINE_TAB_INDEX = 4;
    /**
     * The order here fixes the tab indices 0 to 4 that createTab, the badge on child 3 and the
     * index constants all assume.
     */
    private static final int[] TAB_TITLES = {R.string.tab_recommend, R.string.tab_live, R.string.tab_room,
            R.string.tab_message, R.string.tab_mine};

    /**
     * Filled lazily by switchTab; an entry stays null until that tab is first shown, and once
     * created a fragment is kept and only hidden.
     */
    private final BaseFragment[] tabs = new BaseFragment[TAB_TITLES.length];
    private LinearLayout tabBar;
    private BadgeView messageBadge;
    /**
     * -1 means no tab is shown yet, so the first switchTab(0) is not skipped and has nothing to
     * hide.
     */
    private int currentTab = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen for a call, given as extra "voipBean".
     */
    public static void launchWithVoip(Context context, VoipBean voipBean) {
        // NEW_TASK lets a non-activity context start the screen.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("voipBean", voipBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // A final copy so each tab's click listener switches to its own index.
            final int index = i;
            // Inflated without attaching so the title can be set first; addView below attaches it.
            View tab = getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            ((TextView) tab.findViewById(R.id.tab_title)).setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
            tabBar.addView(tab);
        }
        // Child 3 is the messages tab, per TAB_TITLES.
        messageBadge = new BadgeView(this, tabBar.getChildAt(3));
        messageBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
        messageBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        sfApplication.register(this);
        // Sets the badge from the current count right away instead of waiting for the next unread
        // change.
        onEventMainThread(RongManager.getInstance());
        // Shows the recommend tab first.
        switchTab(0);
        new VersionUpdater(this);
        // The activity may be started with a call to make at once.
        startCall(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent carrying a call reaches the running screen here.
        startCall(intent);
    }

    /**
     * Starts the call given as extra "voipBean", as the live tab does.
     */
    private void startCall(Intent intent) {
        VoipBean voipBean = (VoipBean) intent.getSerializableExtra("voipBean");
        if (voipBean != null) {
            VoipLauncher.startCall(this, voipBean, 36);
        }
    }

    @Override
    protected void onDestroy() {
        sfApplication.unregister(this);
        super.onDestroy();
    }

    /**
     * The event's index must lie in 0 to 4; a larger one fails at the array access in switchTab.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        switchTab(event.getTabIndex());
    }

    /** The unread total changed: the messages tab's badge shows it, hidden at 0. */
    public void onEventMainThread(RongManager manager) {
        messageBadge.setText(String.valueOf(manager.getUnreadCount()));
        messageBadge.setVisibility(manager.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void switchTab(int index) {
        // Re-selecting the shown tab does nothing, so its show hook is not fired twice.
        if (index == currentTab) {
            return;
        }
        // First visit: create the fragment and add it once; later visits only show it.
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, tabs[index]).commit();
        }
        // Hides the previous tab and tells it, before the new one is marked current.
        if (currentTab >= 0) {
            getSupportFragmentManager().beginTransaction().hide(tabs[currentTab]).commit();
            tabs[currentTab].onFragmentHide();
        }
        // Set before refreshTab, which marks the bar from currentTab.
        currentTab = index;
        getSupportFragmentManager().beginTransaction().show(tabs[index]).commit();
        tabs[index].onFragmentShow();
        refreshTab();
    }

    /**
     * Marks the shown tab in the bottom bar.
     */
    public void refreshTab() {
        // E.g. with currentTab 3, only the messages tab is selected and the other four are
        // cleared.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == currentTab);
        }
    }

    /**
     * The live tab became the shown tab; the main screen has nothing of its own to change for it.
     */
    public void onLiveVisible() {
    }

    private BaseFragment createTab(int index) {
        switch (index) {
            case 0:
                return new MainRecommendFregment();
            case 1:
                return new LiveChatFragment();
            case ROOM_TAB_INDEX:
                return new RoomListFragment();
            case 3:
                return new MessageFragment();
            // Reached for index 4 (MINE_TAB_INDEX); larger indices fail earlier in switchTab.
            default:
                return new MineFragment();
        }
    }
}
