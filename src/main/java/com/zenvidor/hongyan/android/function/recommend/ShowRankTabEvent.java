package com.zenvidor.hongyan.android.function.recommend;

/**
 * Asks the recommend tab to show its ranking page.
 */
public class ShowRankTabEvent {
}
