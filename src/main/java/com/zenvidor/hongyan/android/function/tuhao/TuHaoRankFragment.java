package com.zenvidor.hongyan.android.function.tuhao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;

/**
 * The ranking page of the biggest spenders.
 */
public class TuHaoRankFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(context);
        view.setText(R.string.tuhao_title);
        return view;
    }
}
