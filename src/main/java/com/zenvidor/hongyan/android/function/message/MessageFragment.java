/*
 * Hosts the message screen: a ViewPager holding a Rong conversation list and, outside audit mode,
 * a call-friend list, with a MagicIndicator tab strip kept in step with the pager. onCreateView
 * picks the tab titles and builds the pages before the indicator, because the indicator reads
 * those titles; onViewCreated then adds the edit menu item, which the page listener shows only on
 * the first tab. The fragment registers with the Rong event bus in onCreate and unregisters in
 * onDestroy. It pauses the conversation list's loading when hidden, stopped, destroyed or kicked
 * offline by another client.
 */
package com.zenvidor.hongyan.android.function.message;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.adapter.MessagePagerAdapter;
import com.zenvidor.hongyan.android.utils.ActivityUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MessageFragment extends BaseFragment {

  private boolean isPageVisible = true;

  private View rootView;
  private List<Fragment> fragments = new ArrayList<>();
  private ViewPager viewPager;
  private MessagePagerAdapter pagerAdapter;
  private MagicIndicator magicIndicator;
  /**
   * Needs one entry per page in fragments; both are chosen by the same audit-mode check, and the
   * indicator indexes this array by pager position.
   */
  private String[] tabTitles;
  /**
   * Mirrors the edit button label; it flips on each tap together with
   * conversationListFragment.toggleEditMode.
   */
  private boolean editMode;
  private HashMap<String, Boolean> selectionMap = new HashMap<>();
  private TextView editButton;// 编辑按钮
  private TextView serviceButton;
  ImConversationListFragment conversationListFragment;
  private CallFriendFragment callFriendFragment;

  public boolean isEditMode() {
    return editMode;
  }

  /**
   * Also updates the label, so it relies on editButton, which exists only after onViewCreated.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    editButton.setText(editMode ? getString(R.string.cancel) : getString(R.string.edit));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers for onEventMainThread connection events; the matching unregister is in onDestroy.
    RongContext.getInstance().getEventBus().register(this);
  }

  //字符串标题
  @Override protected String getTitle() {
    return getString(R.string.title_message);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onFragmentHide() {
    super.onFragmentHide();
    isPageVisible = false;
  }

  @Override public void onFragmentShow() {
    super.onFragmentShow();

    isPageVisible = true;

    if (conversationListFragment != null) {
      // Refreshes the select-all state each time this page is shown again.
      conversationListFragment.updateSelectAllState();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_message, container, false);
    serviceButton = rootView.findViewById(R.id.btn_service);
    viewPager = rootView.findViewById(R.id.view_pager);
    magicIndicator = rootView.findViewById(R.id.magic_indicator);

    // Audit mode shows a single tab with no service button and no tab strip; otherwise there are
    // two tabs and the service button opens customer service.
    if (AccountManager.getInstance().isAuditMode()) {
      tabTitles = new String[] { "全部" };
      serviceButton.setVisibility(View.GONE);
      magicIndicator.setVisibility(View.GONE);
    } else {
      serviceButton.setVisibility(View.VISIBLE);
      serviceButton.setOnClickListener(serviceClickListener);
      tabTitles = new String[] { "全部", "通话好友" };
    }
    initFragments();
    initIndicator();

    return rootView;
  }

  private void initFragments() {

    fragments.clear();
    conversationListFragment = new ImConversationListFragment();
    // The URI addresses the conversation list for this app's package; private and system
    // conversations are both passed as false.
    Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName)
        .buildUpon()
        .appendPath("conversationlist")
        .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话不聚合显示
        .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
        .build();
    conversationListFragment.setUri(uri);

    fragments.add(conversationListFragment);
    // Uses the same check as onCreateView, so fragments and tabTitles have the same length.
    if (!AccountManager.getInstance().isAuditMode()) {
      callFriendFragment = new CallFriendFragment();
      fragments.add(callFriendFragment);
    }


    // The child fragment manager is used, so the pages are owned by this fragment.
    pagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Acts only while the list fragment is attached: hiding pauses its loading, and showing
    // preloads the visible targets.
    if (conversationListFragment != null && conversationListFragment.isAdded()
        && !conversationListFragment.isDetached()) {
      if (hidden) {
        conversationListFragment.pauseLoading();
      } else {
        conversationListFragment.preloadVisibleTargets();
      }
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //初始化编辑按钮
    titleBar.clearMenus();
    // Menus are cleared first, so recreating the view does not add a second edit item.
    titleBar.addTextMenu(getString(R.string.edit), R.id.menu_message_edit);
    editButton = titleBar.findViewById(R.id.menu_message_edit);
    editButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (conversationListFragment != null) {
          conversationListFragment.toggleEditMode();
          // editMode is flipped locally rather than read back from the list fragment, so it
          // matches the list only as long as every toggle goes through here.
          editMode = !isEditMode();
          editButton.setText(editMode ? getString(R.string.cancel) : getString(R.string.edit));
        }
      }
    });
  }

  //选项卡滚动监听
  private void initIndicator() {
    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
    commonNavigator.setAdjustMode(true);  //自适应模式
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override public int getCount() {
        // Reports no tabs until the titles have been set.
        return tabTitles == null ? 0 : tabTitles.length;
      }

      @Override public IPagerTitleView getTitleView(Context context, final int position) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView =
            new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
        // The normal and selected colors are the same, so the current tab is shown only by the
        // line indicator.
        simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#909090"));
        simplePagerTitleView.setText(tabTitles[position]);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            viewPager.setCurrentItem(position);
          }
        });
        return simplePagerTitleView;
      }

      @Override public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        //指示线宽度模式
        linePagerIndicator.setMode(1);
        return linePagerIndicator;
      }
    });

    magicIndicator.setNavigator(commonNavigator);
    // Pager scrolling is forwarded to the indicator so the strip follows swipes; title taps go the
    // other way through setCurrentItem.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override public void onPageSelected(int position) {
        // Editing applies to the conversation list on tab 0, so the edit button is hidden on every
        // other tab.
        magicIndicator.onPageSelected(position);
        //只有第一个选项卡才显示编辑按钮
        editButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
      }

      @Override public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
      }
    });
  }



  /**
   * Kept as a field because it is attached only outside audit mode.
   */
  private View.OnClickListener serviceClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      //go to service
      ActivityUtils.openCustomerService(MessageFragment.this.getActivity());
    }
  };

  /**
   * Called by the Rong event bus on the main thread; only a kick by another client pauses the
   * list's loading.
   */
  public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
    if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
      conversationListFragment.pauseLoading();
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (conversationListFragment != null) {
      // Loading is paused whenever the fragment stops and resumes through the list's own preload
      // when it is shown again.
      conversationListFragment.pauseLoading();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (conversationListFragment != null) {
      conversationListFragment.pauseLoading();
    }
    RongContext.getInstance().getEventBus().unregister(this);
  }
}
