package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small count shown over a corner of its target layout; hidden until show().
 */
public class BadgeView extends TextView {
    /**
     * Only this value aligns the badge right. Every other value leaves it at the top left.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private final RelativeLayout target;

    public BadgeView(Context context, View target) {
        super(context);
        // The target must be a RelativeLayout, or this throws ClassCastException. The badge adds
        // itself to it, so each new badge adds another view.
        this.target = (RelativeLayout) target;
        setTextColor(Color.WHITE);
        setVisibility(GONE);
        this.target.addView(this, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the badge at the top right for POSITION_TOP_RIGHT, else at the top left. */
    public void setBadgePosition(int position) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (position == POSITION_TOP_RIGHT) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // removeRule needs API level 17 or later.
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
