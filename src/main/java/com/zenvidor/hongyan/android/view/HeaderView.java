/*
 * An ImageView whose setHeaderUrl hands the URL to the shared Universal Image Loader instance,
 * which loads the picture into this view.
 */
package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An account's avatar, loaded from its header URL.
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
