package com.zenvidor.hongyan.android.function.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The live tab's row of hot tags.
 */
public class HotTagFlowLayout extends TagFlowLayout {

    public HotTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
