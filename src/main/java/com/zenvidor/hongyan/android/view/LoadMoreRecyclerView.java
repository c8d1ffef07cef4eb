package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for the next page when a downward scroll reaches the end
 * of the list. Nothing is asked for until enableLoadMore() has been called.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every downward scroll step that finds no room below, so one page may be
                // asked for more than once. dy > 0 skips the zero call made after layout.
                if (loadMoreEnabled && onLoadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
