package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view locked against the user's touch: its content moves only by code, like
 * a scrolling message.
 */
public class LockableHorizontalScrollView extends HorizontalScrollView {

    public LockableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing every touch stops user scrolling, while scrollTo and smoothScrollTo still move
        // the content.
        return false;
    }
}
