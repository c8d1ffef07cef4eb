/*
 * Serves the message tab's view pager from a fixed list of fragments: page n is the fragment at
 * index n, and the page count is the list's size.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The message tab's pages.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as given; the pager asks for each page by its index.
     */
    private final List<Fragment> fragments;

    public MessagePagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
