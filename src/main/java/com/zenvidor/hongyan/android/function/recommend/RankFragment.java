/*
 * Shows a nested two-tab pager inside the ranking page: the first tab is StarBeautyV2Fragment and
 * the second TuHaoRankFragment, titled from tabTitles. The layout is inflated fresh on each
 * onCreateView and wired in onViewCreated. The adapter builds a new page fragment whenever the
 * pager asks for one, keeping no cache of its own.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.function.tuhao.TuHaoRankFragment;

public class RankFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    /**
     * Indexes must line up with the cases in getItem. getCount returns a literal 2 rather than
     * tabTitles.length, so all three must change together.
     */
    private int[] tabTitles = new int[]{
            R.string.tab_xingnvlang,
            R.string.tuhao_title
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wiring runs after inflation on every view creation, so a recreated view gets a fresh
        // adapter.
        initViews(view);
    }

    private void initViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_rank);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_rank);

        // Uses the child manager, so the page fragments follow this fragment and its view.
        pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set before the strip is bound, so the pager already has its pages when
        // the strip attaches.
        tabStrip.setViewPager(viewPager);
    }

    private class RankPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(tabTitles[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; getCount keeps the pager from asking
            // for one.
            BaseFragment fg = null;
            switch (position) {
                case 0:
                    fg = new StarBeautyV2Fragment();
                    break;
                case 1:
                    fg = new TuHaoRankFragment();
                    break;
            }
            return fg;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getPageIconResId(int index) {
            return -1;
        }
    }
}
