package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * One-line headline that scrolls its text from the right edge of its window until the text has
 * left on the left, then tells the OnScrollEndListener and stops.
 */
public class ScrollForeverTextView extends TextView {

    /**
     * One tick is about one 60 Hz frame.
     */
    private static final long TICK_MS = 16;
    /** Scroll speed in dp per tick, about 90dp a second. */
    private static final float STEP_DP = 1.5f;

    private int maxViewWidth = 0;
    private boolean scrolling = false;
    /** Kept here rather than read back, since TextView may reset its scroll on relayout. */
    private int scrollPos = 0;
    private OnScrollEndListener onScrollEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // The scroll at which the text's last pixel has passed the left edge. For example,
            // with a left padding of 10 px and a text 300.4 px wide, end is 311.
            int end = getCompoundPaddingLeft()
                    + (int) Math.ceil(Layout.getDesiredWidth(getText(), getPaint()));
            // Keeps at least 1 px per tick, so a step that rounds to 0 px cannot stall the scroll
            // forever.
            scrollPos += Math.max(1, DensityUtils.dp2px(STEP_DP));
            if (scrollPos >= end) {
                scrolling = false;
                // Pins the final frame at end even when the last step overshot it.
                scrollTo(end, 0);
                if (onScrollEndListener != null) {
                    onScrollEndListener.onScrollEnd();
                }
                return;
            }
            scrollTo(scrollPos, 0);
            postDelayed(this, TICK_MS);
        }
    };

    public ScrollForeverTextView(Context context) {
        this(context, null);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(null);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /** The width of the scrolling window in px; the view is never measured wider. */
    public void setMaxViewWidth(int px) {
        maxViewWidth = px;
        requestLayout();
    }

    public void setScrollText(CharSequence text) {
        setText(text);
    }

    /** Starts (or restarts) scrolling with the text just outside the window's right edge. */
    public void startScroll() {
        // Drops any pending tick, so a restart never runs two ticks at once at double speed.
        removeCallbacks(tick);
        scrolling = true;
        // A negative scroll shifts the text right: minus the window width puts its left edge on
        // the window's right edge.
        scrollPos = -windowWidth();
        scrollTo(scrollPos, 0);
        postDelayed(tick, TICK_MS);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        onScrollEndListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only narrows the measured width and never widens it. A maxViewWidth of 0 or less leaves
        // the measure as it is.
        if (maxViewWidth > 0 && getMeasuredWidth() > maxViewWidth) {
            setMeasuredDimension(maxViewWidth, getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll paused by detaching goes on where it stopped.
        if (scrolling) {
            removeCallbacks(tick);
            postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // scrolling stays true here, so onAttachedToWindow resumes from scrollPos.
        removeCallbacks(tick);
    }

    private int windowWidth() {
        int width = maxViewWidth > 0 ? maxViewWidth : getWidth();
        // Before the first layout, getWidth() is 0, so the screen width stands in as the window.
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /** Told once each time the text has scrolled out on the left. */
    public interface OnScrollEndListener {
        void onScrollEnd();
    }
}
