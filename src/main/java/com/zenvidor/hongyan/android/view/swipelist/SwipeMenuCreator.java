package com.zenvidor.hongyan.android.view.swipelist;

/**
 * Fills the menu of a row when the row is shown.
 */
public interface SwipeMenuCreator {
    /**
     * Gets a new, empty menu each time a row's view is built, so it must add every item on every
     * call.
     */
    void create(SwipeMenu menu);
}
