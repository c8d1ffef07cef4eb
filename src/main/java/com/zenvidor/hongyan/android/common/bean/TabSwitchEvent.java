package com.zenvidor.hongyan.android.common.bean;

/**
 * Asks the main screen to show the tab at the index.
 */
public class TabSwitchEvent {
    private final int tabIndex;

    /**
     * Must be a MainActivity tab index from 0 to 4, such as ROOM_TAB_INDEX.
     */
    public TabSwitchEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
