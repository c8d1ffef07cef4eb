package com.zenvidor.hongyan.android.function.mine.view.pictureview;

import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

/**
 * The photos given as extra "image_urls", from the one at "image_index". Plain page: its title and extras.
 */
public class ImagePagerActivity extends IActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainPage(R.string.title_image_pager);
    }
}
