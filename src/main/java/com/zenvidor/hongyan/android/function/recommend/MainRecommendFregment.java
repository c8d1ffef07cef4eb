/*
 * Hosts a two-tab pager, with the recommendation list and the ranking, below an action bar. The
 * action bar's left icon opens the purchase screen and its menu icon opens search. The content
 * view is inflated once and returned again on later onCreateView calls, while EventBus
 * registration follows each view: it is made in onCreateView and removed in onDestroyView. Page
 * fragments are built lazily by the inner adapter and kept in fragmentCache, so tab selection can
 * hand onFragmentShow to the same instance the pager shows. A loaded config can choose which tab
 * is current.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.common.ConfigManager;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.search.SearchActivity;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.statistics.agent.StatsAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MainRecommendFregment extends BaseFragment {
    private View contentView;
    private ViewPager viewPager = null;
    private RecommendPagerAdapter pagerAdapter = null;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Order and length define the pages: index 0 is the recommendation list and 1 the ranking.
     * getItem only builds fragments for 0 and 1, so a new title needs a matching branch there.
     */
    private int[] tabTitles = new int[]{
            R.string.tab_chat_friend, //约聊
            R.string.tab_ranking, //排行榜
    };
    /**
     * Keyed by page position and shared by every call to the adapter's getItem. The onPageSelected
     * listener also calls getItem, and without the cache it would get a new, unattached fragment
     * instead of the shown one.
     */
    private SparseArray<Fragment> fragmentCache;
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatsAgent.onEvent(getActivity(), "tuijian_search");
            SearchActivity.start(getActivity());
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs only for the first view, so the adapter, the listeners and the config
        // listener are set up once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fregment_main_recommend, null);
            initViews();
        }
        // Registered with each view, as onDestroyView unregisters, so a recreated view gets events.
        EventBus.getDefault().register(this);

        return contentView;
    }

    /**
     * getChildCount counts page views the ViewPager currently holds, not adapter pages, so the
     * event is ignored until both page views exist.
     */
    public void onEventMainThread(ShowRankTabEvent event) {
        if (viewPager.getChildCount() >= 2) {
            viewPager.setCurrentItem(1);
        }
    }

    private void initViews() {
        SimpleActionBar actionBar = (SimpleActionBar) contentView.findViewById(R.id.recomend_actionbar);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.recommend_tabs);
        viewPager = (ViewPager) contentView.findViewById(R.id.recommend_pager);

        pagerAdapter = new RecommendPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setCanSetTabBG(false);
        tabStrip.setViewPager(viewPager);
        // Registered once, since initViews runs once. The tab index is read from object "ma", key
        // "rcmd_ta", and used only when present and below tabTitles.length: a value of 1 selects
        // the ranking tab, while 2 is ignored.
        ConfigManager.getInstance().addListener(new ConfigManager.ConfigListener() {
            @Override
            public void onConfigLoaded(JSONObject json) {
                if (json != null && json.optJSONObject("ma") != null && json.optJSONObject("ma").has("rcmd_ta") && tabTitles.length > json.optJSONObject("ma").optInt("rcmd_ta")) {
                    viewPager.setCurrentItem(json.optJSONObject("ma").optInt("rcmd_ta"));
                }
            }

            @Override
            public void onConfigFailed() {

            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter.getItem(position) instanceof BaseFragment) {
                    ((BaseFragment) pagerAdapter.getItem(position)).onFragmentShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        actionBar.initView();
        // The back icon is widened to 58dp and given the VIP icon; its click opens
        // PurchaseActivity with 0 and 33 rather than finishing anything.
        ImageView backIcon = ((ImageView) actionBar.findViewById(R.id.back_icon));
        ViewGroup.LayoutParams lp = backIcon.getLayoutParams();
        lp.width = DensityUtils.dp2px(58);
        backIcon.setLayoutParams(lp);
        actionBar.setBackIcon(R.drawable.icon_vip_recommend);
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseActivity.start(getActivity(), 0, 33);
            }
        });
        // The search icon reuses the R.id.menu_more id; its click goes through
        // searchClickListener, which logs a stats event first.
        actionBar.setMenuIcon(R.drawable.ic_search_selector, R.id.menu_more);
        actionBar.setOnMenuItemClickListener(searchClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so no events reach this fragment while it has
        // no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onFragmentShow() {
        // The cast assumes the host activity is MainActivity; any other host throws a
        // ClassCastException here.
        super.onFragmentShow();
        ((MainActivity) getActivity()).refreshTab();
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
    }


    private class RecommendPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        public RecommendPagerAdapter(FragmentManager fm) {
            super(fm);
            // The cache is created only when missing, so a second adapter would reuse the existing
            // page fragments instead of building new ones.
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>(tabTitles.length);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // indexOfKey returns a negative value when the key is absent, so any stored entry is
            // reused, even a null one.
            if (fragmentCache.indexOfKey(position) > -1) {
                fragment = fragmentCache.get(position);
            } else {
                if (position == 0) {
                    fragment = new RecommendationFragment();
                } else if (position == 1) {
                    fragment = new RankFragment();
                }
                // Positions other than 0 and 1 store and return null, although getCount keeps the
                // pager within 0 and 1.
                fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public int getPageIconResId(int index) {
            // Returns -1 for every index, so each tab gets the same icon value.
            return -1;
        }
    }
}
