/*
 * Shows a single full-screen image, loaded from bgResId into the iv_bg view once the fragment's
 * layout exists.
 */
package com.zenvidor.hongyan.android.function.slash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;

public class SlashFragment extends Fragment {

    private ImageView bgImage;

    /**
     * Read only in onViewCreated; a change made afterwards shows only when the view is created
     * again.
     */
    private int bgResId = R.drawable.slash_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_slash, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bgImage = (ImageView) view.findViewById(R.id.iv_bg);
        bgImage.setImageDrawable(getContext().getResources().getDrawable(bgResId));
    }
}
