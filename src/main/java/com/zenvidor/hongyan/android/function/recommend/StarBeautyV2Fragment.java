package com.zenvidor.hongyan.android.function.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;

/**
 * The star-beauty ranking page.
 */
public class StarBeautyV2Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(context);
        view.setText(R.string.tab_xingnvlang);
        return view;
    }
}
