/*
 * setViewPager builds one equal-width text tab per adapter page, using the page title and, for
 * adapters that implement TabIconProvider, a left icon. A tap on a tab moves the pager to that
 * page. The strip adds its own page-change listener to the pager, which re-marks the tabs on each
 * selection and forwards every callback to the listener set with setOnPageChangeListener. Marking
 * sets the selected state and text colour, and the background only while canSetTabBG is true.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * A row of page titles over a ViewPager: a tap shows that page, and the shown page's title is
 * marked (and, when allowed, given a background).
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Adapters may implement this to give tabs an icon; a value of 0 or less means no icon.
     */
    public interface TabIconProvider {
        int getPageIconResId(int index);
    }

    private ViewPager pager;
    /**
     * Read at each callback, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * When false, markSelectedTab leaves every tab's background as it is.
     */
    private boolean canSetTabBG = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCanSetTabBG(boolean canSetTabBG) {
        this.canSetTabBG = canSetTabBG;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /**
     * The pager needs its adapter already set; the page count is taken once here.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clears any old tabs so the strip matches the adapter's current page count.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            if (adapter instanceof TabIconProvider && ((TabIconProvider) adapter).getPageIconResId(i) > 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(((TabIconProvider) adapter).getPageIconResId(i), 0, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the tabs before the delegate hears of the selection.
                markSelectedTab();
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The pager reports no selection for the page it already shows, so the first marking is
        // done here.
        markSelectedTab();
    }

    private void markSelectedTab() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // E.g. with current item 1 of three pages, only tab 1 is selected and coloured.
            boolean selected = i == pager.getCurrentItem();
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text_normal));
            if (canSetTabBG) {
                // Transparent on the other tabs removes the background a previously selected tab
                // had.
                tab.setBackgroundColor(selected ? getResources().getColor(R.color.tab_bg_selected) : Color.TRANSPARENT);
            }
        }
    }
}
