package com.zenvidor.hongyan.android.common.span;

import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A span that handles the touches on its text itself.
 */
public interface SpanTouchListener {
    boolean onTouchSpan(MotionEvent event, TextView widget);
}
