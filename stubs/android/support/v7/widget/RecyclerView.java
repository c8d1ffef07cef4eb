/*
 * Stand-in for the Android Support Library's RecyclerView (not served by any registry): creates a
 * holder per adapter item, binds it, and lays the item views out through its layout manager with
 * the item decorations' offsets around them. Scrolls vertically within its content and tells its
 * scroll listeners. No view recycling pool and no animations.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect decorRect = new Rect();
    private List<ViewHolder> holders = new ArrayList<>();
    private Adapter<ViewHolder> adapter;
    private LayoutManager layoutManager;
    private boolean rebuilding;
    private boolean rebuildAgain;
    private int contentHeight;
    /** How far the content is scrolled up, in pixels; package-private for the layout manager. */
    int scrollOffset;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        removeAllHolders();
        this.adapter = adapter;
        scrollOffset = 0;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        if (child.getParent() != this || !(child.getLayoutParams() instanceof LayoutParams)) {
            return NO_POSITION;
        }
        return ((LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
    }

    /** Scrolls the content vertically, kept between its top and bottom; x is ignored. */
    @Override
    public void scrollBy(int x, int y) {
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return;
        }
        int target = Math.max(0, Math.min(scrollOffset + y, maxScrollOffset()));
        int dy = target - scrollOffset;
        if (dy == 0) {
            return;
        }
        scrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-dy);
        }
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            // Listeners get only onScrolled; the support library also reports scroll state changes
            // through onScrollStateChanged.
            listener.onScrolled(this, 0, dy);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolls to the absolute offset y; the support library's RecyclerView ignores scrollTo
        // and only logs a warning.
        scrollBy(0, y - scrollOffset);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return layoutManager != null && layoutManager.canScrollVertically() ? contentHeight : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return layoutManager != null && layoutManager.canScrollVertically() ? scrollOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return layoutManager != null && layoutManager.canScrollVertically() ? getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        contentHeight = getPaddingTop() + layoutManager.fill(this, width, false) + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager == null) {
            return;
        }
        // The content may have shrunk since the last scroll.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset()));
        contentHeight = getPaddingTop() + layoutManager.fill(this, r - l, true) + getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private int maxScrollOffset() {
        return Math.max(0, contentHeight - getHeight());
    }

    /** Sums every decoration's offsets for the child into its layout params and returns them. */
    Rect itemInsets(View child) {
        Rect insets = ((LayoutParams) child.getLayoutParams()).insets;
        insets.setEmpty();
        for (ItemDecoration decoration : decorations) {
            decorRect.setEmpty();
            decoration.getItemOffsets(decorRect, child, this, state);
            insets.left += decorRect.left;
            insets.top += decorRect.top;
            insets.right += decorRect.right;
            insets.bottom += decorRect.bottom;
        }
        return insets;
    }

    /**
     * Makes one holder per adapter item, keeping the holder already at a position when its view
     * type is unchanged, binds them all and swaps the children to match.
     */
    private void rebuild() {
        if (rebuilding) {
            rebuildAgain = true;
            return;
        }
        rebuilding = true;
        try {
            do {
                rebuildAgain = false;
                rebuildOnce();
            } while (rebuildAgain);
        } finally {
            rebuilding = false;
        }
        requestLayout();
        invalidate();
    }

    private void rebuildOnce() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        List<ViewHolder> next = new ArrayList<>(count);
        // Creates and binds a holder for every adapter item, visible or not; the support library
        // binds only the items in view and recycles holders through a pool.
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.viewType != viewType) {
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.viewType = viewType;
            }
            holder.position = position;
            next.add(holder);
            adapter.onBindViewHolder(holder, position);
            // The adapter may have set the item view's layout params in either call.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(params)) {
                params = generateLayoutParams(params);
            }
            holder.itemView.setLayoutParams(params);
            ((LayoutParams) params).holder = holder;
        }
        List<ViewHolder> leaving = new ArrayList<>();
        for (ViewHolder holder : holders) {
            if (!next.contains(holder)) {
                leaving.add(holder);
            }
        }
        List<ViewHolder> old = holders;
        holders = next;
        for (ViewHolder holder : leaving) {
            detach(holder);
        }
        List<ViewHolder> added = new ArrayList<>();
        for (int i = 0; i < next.size(); i++) {
            ViewHolder holder = next.get(i);
            if (!old.contains(holder)) {
                holder.owner = adapter;
                addView(holder.itemView, i);
                added.add(holder);
            }
        }
        for (ViewHolder holder : added) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    private void removeAllHolders() {
        List<ViewHolder> old = holders;
        holders = new ArrayList<>();
        for (ViewHolder holder : old) {
            detach(holder);
        }
    }

    private void detach(ViewHolder holder) {
        holder.position = NO_POSITION;
        removeView(holder.itemView);
        holder.owner.onViewDetachedFromWindow(holder);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                // Rebinds at once inside the call; the support library only marks the data as
                // changed and rebinds on the next layout pass.
                recyclerView.rebuild();
            }
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = NO_POSITION;
        private int viewType;
        private Adapter<ViewHolder> owner;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private ViewHolder holder;
        private final Rect insets = new Rect();

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }

        public int getViewAdapterPosition() {
            return holder == null ? NO_POSITION : holder.position;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /**
     * Carries no data here; the support library's State reports the item count and other layout
     * details to decorations.
     */
    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {
        /**
         * Measures the parent's item views for the given parent width and, when place is set,
         * lays them out under the parent's top padding, moved up by its scroll offset. Returns the
         * height of the content without padding.
         */
        abstract int fill(RecyclerView parent, int width, boolean place);

        public boolean canScrollVertically() {
            // Defaults to true here; the support library's LayoutManager returns false unless a
            // subclass such as LinearLayoutManager or GridLayoutManager overrides it.
            return true;
        }
    }
}
