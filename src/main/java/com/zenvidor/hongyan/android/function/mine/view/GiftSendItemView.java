/*
 * Builds a gift tile in code as a FrameLayout: an image fills it, and a count label sits at the
 * bottom-right corner. setGift loads the image URL through Universal Image Loader's shared
 * instance and writes the count.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A received gift: its image with the count at the bottom right.
 */
public class GiftSendItemView extends FrameLayout {
    private final ImageView giftImage;
    private final TextView countText;

    public GiftSendItemView(Context context) {
        super(context);
        giftImage = new ImageView(context);
        addView(giftImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countText = new TextView(context);
        // The label is added after the image, so it draws on top of it.
        addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public void setGift(String imageUrl, int num) {
        ImageLoader.getInstance().displayImage(imageUrl, giftImage);
        // The count gets an x prefix, so num 3 shows "x3".
        countText.setText("x" + num);
    }
}
