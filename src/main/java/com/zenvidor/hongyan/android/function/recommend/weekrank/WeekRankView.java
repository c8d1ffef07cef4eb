/*
 * Wraps the week-rank row's view; refresh makes the row clickable and release clears that listener
 * again.
 */
package com.zenvidor.hongyan.android.function.recommend.weekrank;

import android.content.Context;
import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.ShowRankTabEvent;

/**
 * The week-rank header row of the recommend list: a tap shows the ranking page.
 */
public class WeekRankView {
    private final View rootView;

    public WeekRankView(Context context, View rootView) {
        this.rootView = rootView;
    }

    public void refresh() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts ShowRankTabEvent through sfApplication for whatever listens for it to show
                // the ranking.
                sfApplication.post(new ShowRankTabEvent());
            }
        });
    }

    public void release() {
        // Without the listener, taps no longer post the event; refresh must run again to restore
        // it.
        rootView.setOnClickListener(null);
    }
}
