/*
 * Wraps any adapter so each row is a horizontal LinearLayout, with the adapter's view at index 0
 * and a GONE menu from the SwipeMenuCreator at index 1. onTouchEvent follows a gesture from its
 * down point. A horizontal move past a tenth of the list width shows that row's menu (swipe left)
 * or only hides the open one (swipe right), and openMenu records which menu is shown. At most one
 * menu is open at a time, because opening calls closeMenu first; closeMenu, a menu button click, a
 * message-list tap and recycling of the menu's row all clear openMenu.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows show a menu of items on their right when swiped to the left (and hide it when
 * swiped back). Without a menu creator it is a plain list.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Set through setFromMessageList; it changes only what performItemClick does while a menu is
     * open.
     */
    private boolean fromMessageList;
    /**
     * downX and downPosition come from the last ACTION_DOWN. downPosition is INVALID_POSITION when
     * the touch missed every row, which makes getChildAt return null, so no swipe can start.
     */
    private float downX;
    private int downPosition = INVALID_POSITION;
    /**
     * True from the move that passed the threshold until the next ACTION_DOWN; while it is set,
     * every event is consumed here and ListView sees none.
     */
    private boolean swiping;
    /**
     * The menu view that is currently VISIBLE, or null.
     */
    private View openMenu;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** In the message list a tap on a row whose menu is open only closes the menu. */
    public void setFromMessageList(boolean fromMessageList) {
        this.fromMessageList = fromMessageList;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a creator no row has a menu, so touches go straight to ListView.
        if (menuCreator == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The row's adapter position, or INVALID_POSITION when the point is on no row.
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The row under the down point, found among the on-screen children by its offset
                // from the first visible position.
                View row = getChildAt(downPosition - getFirstVisiblePosition());
                // A swipe starts once horizontal travel beats a tenth of the width, e.g. 108px on
                // a 1080px list. Vertical travel is not compared, and only LinearLayout rows built
                // by MenuAdapter qualify.
                if (!swiping && Math.abs(dx) > getWidth() / 10f && row instanceof LinearLayout) {
                    swiping = true;
                    closeMenu();
                    // A left swipe shows this row's menu; a right swipe only closes whatever menu
                    // was open.
                    if (dx < 0) {
                        openMenu = ((LinearLayout) row).getChildAt(1);
                        openMenu.setVisibility(VISIBLE);
                    }
                    // ListView gets a copy of the event as ACTION_CANCEL, so it drops the press
                    // and any pending click or scroll for this gesture; the copy is recycled after
                    // use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        // Once swiping, the rest of the gesture, including ACTION_UP, never reaches ListView, so
        // the swipe cannot also click the row.
        return swiping || super.onTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // The tap is consumed: no item click is reported and only the menu closes.
        if (fromMessageList && openMenu != null) {
            closeMenu();
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    private void closeMenu() {
        if (openMenu != null) {
            openMenu.setVisibility(GONE);
            openMenu = null;
        }
    }

    /** Puts each row of the wrapped adapter beside its (hidden) menu. */
    private class MenuAdapter extends android.widget.BaseAdapter implements android.widget.WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        /**
         * Observers are registered on the wrapped adapter, so its notifyDataSetChanged refreshes
         * this list directly.
         */
        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) {
                return adapter.getView(position, convertView, parent);
            }
            // A convertView is reused only if this MenuAdapter instance built it, checked through
            // the tag. Rows from an earlier adapter or from the no-creator path are rebuilt
            // instead.
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : null;
            // The wrapped adapter gets the old content view at index 0 to recycle.
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setTag(this);
            } else if (openMenu != null && openMenu.getParent() == row) {
                openMenu = null;
            }
            row.removeAllViews();
            // Width 0 with weight 1 gives the content all the width the menu leaves, so it fills
            // the row while the menu is GONE.
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The menu is rebuilt on every getView from the creator, keyed by the row's view type;
            // button clicks hand this SwipeMenu back to the listener.
            final SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
            menuCreator.create(menu);
            LinearLayout menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                View button = item.createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the menu first, then reports the row position and the button's
                        // index within the menu, e.g. the second button gives index 1.
                        closeMenu();
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            row.addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return row;
        }
    }
}
