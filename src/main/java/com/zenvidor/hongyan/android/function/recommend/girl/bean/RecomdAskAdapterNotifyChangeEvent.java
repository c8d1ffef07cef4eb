package com.zenvidor.hongyan.android.function.recommend.girl.bean;

/**
 * Asks the recommend list to redraw its rows.
 */
public class RecomdAskAdapterNotifyChangeEvent {
}
