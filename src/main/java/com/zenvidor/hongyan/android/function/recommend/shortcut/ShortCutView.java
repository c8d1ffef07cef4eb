/*
 * Holds the shortcut row's view; reload and bind both just make it visible, and release does
 * nothing.
 */
package com.zenvidor.hongyan.android.function.recommend.shortcut;

import android.content.Context;
import android.view.View;

/**
 * The shortcut header row of the recommend list.
 */
public class ShortCutView {
    private final View rootView;

    public ShortCutView(Context context, View rootView) {
        this.rootView = rootView;
    }

    /**
     * Goes through bind, so both entry points show the row the same way.
     */
    public void reload() {
        bind();
    }

    public void bind() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void release() {
    }
}
