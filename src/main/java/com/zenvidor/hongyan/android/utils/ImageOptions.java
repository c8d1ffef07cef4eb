package com.zenvidor.hongyan.android.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenvidor.hongyan.android.R;

/**
 * Image display options: the default portrait while loading, for no url and on failure.
 */
public class ImageOptions {

    /**
     * A new options object is built on each call. One portrait covers loading, an empty url and
     * failure, and images stay in the memory cache.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_header)
                .showImageForEmptyUri(R.drawable.default_header)
                .showImageOnFail(R.drawable.default_header)
                .cacheInMemory(true)
                .build();
    }
}
