/*
 * Stand-in for the Android Support Library's GridLayoutManager (not served by any registry): lays
 * a RecyclerView's items out in rows of spanCount equal columns, each item taking as many columns
 * as its span size; an item that does not fit the rest of a row starts the next one, and a row is
 * as tall as its tallest item.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private static final SpanSizeLookup SINGLE_SPAN = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = SINGLE_SPAN;

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup == null ? SINGLE_SPAN : spanSizeLookup;
    }

    @Override
    int fill(RecyclerView parent, int width, boolean place) {
        // Integer division drops the remainder: a width of 100 over 3 spans gives 33-pixel columns
        // and 1 unused pixel, while the support library spreads leftover pixels over the columns.
        int columnWidth = Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight()) / spanCount;
        int rowTop = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Span sizes are clamped to the range 1 to spanCount; the support library throws
            // IllegalArgumentException for an item that needs more spans than spanCount.
            int span = Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(lp.getViewAdapterPosition())));
            if (column + span > spanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                column = 0;
            }
            Rect insets = parent.itemInsets(child);
            int available = Math.max(0, columnWidth * span - insets.left - insets.right
                    - lp.leftMargin - lp.rightMargin);
            int widthSpec;
            if (lp.width >= 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.EXACTLY);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST);
            }
            int heightSpec = lp.height >= 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, heightSpec);
            if (place) {
                int left = parent.getPaddingLeft() + column * columnWidth + insets.left + lp.leftMargin;
                int top = parent.getPaddingTop() + rowTop - parent.scrollOffset + insets.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, insets.top + lp.topMargin + child.getMeasuredHeight()
                    + lp.bottomMargin + insets.bottom);
            column += span;
        }
        return rowTop + rowHeight;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
