/*
 * Holds the look of one swipe menu button. SwipeMenuListView's adapter calls createView for every
 * row it builds, so each call gives a new TextView, and it reads getWidth as that button's layout
 * width.
 */
package com.zenvidor.hongyan.android.view.swipelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One item of a swipe menu: a titled button of a given width and background.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Width in px for the button's layout params; an item whose width is never set keeps 0 and
     * takes no room in the row.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** The item's button. */
    TextView createView() {
        // Fields never set keep their defaults: a size of 0sp and colour 0, which as ARGB is fully
        // transparent.
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        view.setTextColor(titleColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
