/*
 * Builds a photo tile in code: a center-cropped image fills the frame, with a white label on
 * translucent black across the bottom. setPhoto loads the URL through Universal Image Loader and
 * picks the label from the verify status and style.
 */
package com.zenvidor.hongyan.android.function.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;

/**
 * A profile photo tile. A photo waiting for review (verify status 0) is labelled so; in the edit
 * style a passed one is labelled too.
 */
public class MyPicItemView extends FrameLayout {
    /**
     * Style for plain display, where only photos under review get a label.
     */
    public static final int DEFAULT_STYLE = 0;
    /**
     * Style that also labels reviewed photos as passed.
     */
    public static final int MODE_EDIT = 1;

    private final ImageView photoImage;
    private final TextView statusText;

    public MyPicItemView(Context context) {
        super(context);
        photoImage = new ImageView(context);
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusText = new TextView(context);
        // 0x80000000 is black at about half alpha, so the photo shows through behind the text.
        statusText.setBackgroundColor(0x80000000);
        statusText.setTextColor(Color.WHITE);
        addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPhoto(int verifyStatus, String url, int style) {
        ImageLoader.getInstance().displayImage(url, photoImage);
        if (verifyStatus == 0) {
            statusText.setText(R.string.photo_verifying);
        } else if (style == MODE_EDIT) {
            statusText.setText(R.string.photo_passed);
        }
        // Visibility is set on every call, which also hides text left by an earlier call. Status 1
        // in DEFAULT_STYLE hides the label, while status 0 shows "verifying" in either style.
        statusText.setVisibility(verifyStatus == 0 || style == MODE_EDIT ? VISIBLE : GONE);
    }
}
