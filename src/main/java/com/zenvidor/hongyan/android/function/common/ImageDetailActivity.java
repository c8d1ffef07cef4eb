package com.zenvidor.hongyan.android.function.common;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * One image, given as extra "url". Plain page: its title and extras.
 */
public class ImageDetailActivity extends IActivity {
    /**
     * No layout of its own; showPlainPage builds the page from the title resource.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_image_detail);
    }
}
