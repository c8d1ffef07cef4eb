/*
 * Stand-in for the Android Support Library's ViewPager: creates the current page and its
 * neighbours, shows only the current one and switches on setCurrentItem (no swipe animation).
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> pages = new SparseArray<>();
    private OnPageChangeListener pageChangeListener;
    private PagerAdapter adapter;
    private int currentItem;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        removeAllViews();
        currentItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored; the support library's ViewPager clamps them to the first
        // or last page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            // Only onPageSelected fires; the support library also calls onPageScrolled and
            // onPageScrollStateChanged.
            listener.onPageSelected(item);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentPage();
    }

    private void populate() {
        // Pages are never destroyed; the support library calls destroyItem on pages beyond the
        // offscreen limit.
        for (int position = currentItem - 1; position <= currentItem + 1; position++) {
            if (position >= 0 && position < adapter.getCount() && pages.indexOfKey(position) < 0) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        showCurrentPage();
    }

    private void showCurrentPage() {
        if (adapter == null) {
            return;
        }
        Object current = pages.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }
}
