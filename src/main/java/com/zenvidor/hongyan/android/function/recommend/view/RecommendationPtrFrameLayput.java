package com.zenvidor.hongyan.android.function.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull to refresh for the recommend list, with the classic header; the header's last-update time
 * moves only on a refresh that succeeded.
 */
public class RecommendationPtrFrameLayput extends PtrFrameLayout {
    private final PtrClassicDefaultHeader header;
    private boolean pullEnabled = true;

    public RecommendationPtrFrameLayput(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is also registered as a UI handler so that it follows the pull and refresh
        // states.
        addPtrUIHandler(header);
    }

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setRefreshStatus(boolean success) {
        if (success) {
            header.setLastUpdateTimeRelateObject(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With pulling off, touches go to the children through the plain view group dispatch, and
        // no pull is tracked.
        return pullEnabled ? super.dispatchTouchEvent(e) : dispatchTouchEventSupper(e);
    }
}
