/*
 * Builds a ListView in code and asks rank/tuhao for the ranking through a bare ApiCallbacks whose
 * callback gets the raw JSONObject. Each entry of the "list" array becomes one formatted row in an
 * ArrayAdapter. The view is returned at once, and rows appear only when the request succeeds.
 */
package com.zenvidor.hongyan.android.function.tuhao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ranking of the biggest spenders: rank, nickname and what each has given.
 */
public class TuHaoRankFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView rankList = new ListView(context);
        new ApiCallbacks(ApiUrl.getUrl("rank/tuhao"), new ApiCallbacks.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
                JSONArray list = data.optJSONArray("list");
                // The null check ends the loop at once when "list" is absent or not an array,
                // leaving an empty adapter.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject user = list.optJSONObject(i);
                    // Rank is the 1-based position in the server's array, so the third entry shows
                    // rank 3; nickname is "" and gift_sum 0 when those keys are absent.
                    adapter.add(getString(R.string.tuhao_row, i + 1, user.optString("nickname"), user.optInt("gift_sum")));
                }
                rankList.setAdapter(adapter);
            }

            @Override
            public void onError(RequestError error) {
                // On error only the message is toasted, and the ListView stays without an adapter.
                ToastUtils.show(error.getMessage());
            }
        }).execute();
        // Returned before the request ends; the adapter is set later in onSuccess.
        return rankList;
    }
}
