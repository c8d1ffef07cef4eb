/*
 * Stand-in for the FlowLayout library's TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of
 * the adapter's tag views; a click selects the tag (moving the selection when at most one may be
 * selected) and is reported to the tag click listener. A selected tag view is setSelected(true).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** The most tags selected at once; -1 for no limit. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.onDataChanged = this::buildTags;
        buildTags();
    }

    private void buildTags() {
        removeAllViews();
        adapter.selected.removeIf(position -> position >= adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = tagView(position);
            tag.setSelected(adapter.selected.contains(position));
            tag.setOnClickListener(v -> select(v, position));
            addView(tag);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View tagView(int position) {
        return ((TagAdapter) adapter).getView(this, position, adapter.getItem(position));
    }

    private void select(View tag, int position) {
        // Clicking a tag that is already selected leaves it selected in this stub, while the
        // library's TagFlowLayout unselects it.
        if (!adapter.selected.contains(position)) {
            if (maxSelectCount == 1) {
                adapter.selected.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(false);
                }
            }
            if (maxSelectCount < 0 || adapter.selected.size() < maxSelectCount) {
                adapter.selected.add(position);
                tag.setSelected(true);
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }
}
