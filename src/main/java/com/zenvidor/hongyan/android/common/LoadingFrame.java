/*
 * A centred spinner and a centred, initially hidden error text share the frame. showLoading brings
 * back the spinner, showError adds the error text, and dismissLoading hides the spinner and hides
 * the whole frame unless the error text is up. Tapping the error text goes back to loading and
 * then calls the retry listener.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * Covers a screen while its data loads: a spinner, or an error text whose tap retries. The frame
 * goes away once loading is dismissed with no error shown.
 */
public class LoadingFrame extends FrameLayout {
    private final ProgressBar progress;
    private final TextView errorText;
    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public LoadingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        // Both children are centred, so the spinner and the error text sit in the same spot.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText(R.string.loading_error_retry);
        errorText.setVisibility(GONE);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the spinner before the listener runs, so the retry starts from
                // the loading look.
                showLoading();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    public void showError() {
        // The spinner is left as it was; dismissLoading is what hides it.
        setVisibility(VISIBLE);
        errorText.setVisibility(VISIBLE);
    }

    public void dismissLoading() {
        progress.setVisibility(GONE);
        // E.g. showLoading, showError, dismissLoading leaves the error text up and the frame
        // visible; without showError the frame is hidden.
        if (errorText.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }
}
