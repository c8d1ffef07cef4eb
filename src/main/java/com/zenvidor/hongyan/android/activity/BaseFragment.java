package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

/**
 * Base of the app's fragments: the host context and activity, the title bar found in the
 * fragment's layout (showing getTitle()), and the hooks called when a tab or page is shown or
 * hidden.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    protected SimpleActionBar titleBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast assumes the host is always an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is optional. A layout without R.id.title_bar leaves titleBar null, so
        // subclasses must check it.
        titleBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        if (titleBar != null && getTitle() != null) {
            titleBar.setTitle(getTitle());
        }
    }

    /**
     * Subclasses override this to set the title bar text. Null keeps the layout's own title.
     */
    protected String getTitle() {
        return null;
    }

    /**
     * The fragment's tab or page became the one shown.
     */
    public void onFragmentShow() {
    }

    /**
     * The fragment's tab or page stopped being the one shown.
     */
    public void onFragmentHide() {
    }
}
