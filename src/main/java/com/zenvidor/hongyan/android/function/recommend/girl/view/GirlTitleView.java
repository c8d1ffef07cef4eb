package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.view.View;

/**
 * The title row above the beauty cells of the recommend list.
 */
public class GirlTitleView {
    /**
     * Keeps neither the context nor the root view, and binds nothing.
     */
    public GirlTitleView(Context context, View rootView) {
    }
}
