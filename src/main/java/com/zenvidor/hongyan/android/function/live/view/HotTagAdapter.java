package com.zenvidor.hongyan.android.function.live.view;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The adapter of the live tab's hot tags.
 */
public abstract class HotTagAdapter<T> extends TagAdapter<T> {

    public HotTagAdapter(List<T> data) {
        super(data);
    }
}
