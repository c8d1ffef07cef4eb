/*
 * Builds the ranking list in code as a one-column grid RecyclerView and starts a
 * StarBeautyRankRequest while the view is created. The list is empty until the request succeeds,
 * when the adapter receives the rows. On error a toast shows the message and the list stays empty.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyRankAdapter;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyRankRequest;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActUserBean;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import java.util.List;

/**
 * The star-beauty ranking page: one row per pair of a beauty and her top giver.
 */
public class StarBeautyV2Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is not declared here, so it comes from BaseFragment.
        RecyclerView rankList = new RecyclerView(context);
        // A span count of 1 makes the grid lay out as a single column.
        rankList.setLayoutManager(new GridLayoutManager(context, 1));
        final StarBeautyRankAdapter adapter = new StarBeautyRankAdapter(context);
        rankList.setAdapter(adapter);
        // A new request starts on every onCreateView, so recreating the view reloads the ranking.
        new StarBeautyRankRequest(new ApiCallbacks.Callback<List<List<StarBeautyActUserBean>>>() {
            @Override
            public void onSuccess(List<List<StarBeautyActUserBean>> pairs) {
                // Each inner list is one row pairing a beauty with her top giver.
                adapter.setData(pairs, 0);
            }

            @Override
            public void onError(RequestError error) {
                ToastUtils.show(error.getMessage());
            }
        }).execute();
        return rankList;
    }
}
