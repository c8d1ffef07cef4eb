package com.zenvidor.hongyan.android.view.swipelist;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a swiped row shows, made by a SwipeMenuCreator for the row's view type.
 */
public class SwipeMenu {
    /**
     * getMenuItems hands out this list itself, so adding to it is the same as calling addMenuItem.
     */
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();
    private final int viewType;

    /**
     * The row's adapter view type, so a creator can give each kind of row its own items.
     */
    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
