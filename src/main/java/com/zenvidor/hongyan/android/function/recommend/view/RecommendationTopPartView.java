/*
 * A LinearLayout for the list's top part; refresh only makes it visible and release does nothing.
 */
package com.zenvidor.hongyan.android.function.recommend.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The top part of the recommend list.
 */
public class RecommendationTopPartView extends LinearLayout {

    public RecommendationTopPartView(Context context) {
        super(context);
    }

    public void refresh() {
        setVisibility(VISIBLE);
    }

    public void release() {
    }
}
