package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.VersionUpdater;
import com.zenvidor.hongyan.android.common.bean.TabSwitchEvent;
import com.zenvidor.hongyan.android.function.live.LiveChatFragment;
import com.zenvidor.hongyan.android.function.mine.MineFragment;
import com.zenvidor.hongyan.android.function.message.MessageFragment;
import com.zenvidor.hongyan.android.function.recommend.MainRecommendFregment;
import com.zenvidor.hongyan.android.function.recommend.room.RoomListFragment;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

/**
 * The main screen: the tabs recommend, live, rooms, messages and mine over a bottom bar.
 */
public class MainActivity extends IActivity {
    public static final int ROOM_TAB_INDEX = 2;
    public static final int MINE_TAB_INDEX = 4;
    private static final int[] TAB_TITLES = {R.string.tab_recommend, R.string.tab_live, R.string.tab_room,
            R.string.tab_message, R.string.tab_mine};

    private final BaseFragment[] tabs = new BaseFragment[TAB_TITLES.length];
    private LinearLayout tabBar;
    private int currentTab = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen for a call, given as extra "voipBean".
     */
    public static void launchWithVoip(Context context, VoipBean voipBean) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("voipBean", voipBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
            tabBar.addView(tab);
        }
        sfApplication.register(this);
        switchTab(0);
        new VersionUpdater(this);
    }

    @Override
    protected void onDestroy() {
        sfApplication.unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(TabSwitchEvent event) {
        switchTab(event.getTabIndex());
    }

    public void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, tabs[index]).commit();
        }
        if (currentTab >= 0) {
            getSupportFragmentManager().beginTransaction().hide(tabs[currentTab]).commit();
            tabs[currentTab].onFragmentHide();
        }
        currentTab = index;
        getSupportFragmentManager().beginTransaction().show(tabs[index]).commit();
        tabs[index].onFragmentShow();
        refreshTab();
    }

    /**
     * Marks the shown tab in the bottom bar.
     */
    public void refreshTab() {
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
            case MINE_TAB_INDEX:
                return new MineFragment();
            case 3:
                return new MessageFragment();
            default:
                return PlainTabFragment.newInstance(TAB_TITLES[index]);
        }
    }

    /**
     * A tab whose screen is not written yet: it shows the tab's title.
     */
    public static class PlainTabFragment extends BaseFragment {

        static PlainTabFragment newInstance(int titleResId) {
            PlainTabFragment fragment = new PlainTabFragment();
            Bundle args = new Bundle();
            args.putInt("title", titleResId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(context);
            view.setText(getArguments().getInt("title"));
            return view;
        }
    }
}
