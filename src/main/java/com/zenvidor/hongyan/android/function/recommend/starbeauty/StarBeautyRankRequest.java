/*
 * Requests the rank/starbeauty endpoint and parses its "list" field into a list of lists, each
 * inner list being one ranking pair.
 */
package com.zenvidor.hongyan.android.function.recommend.starbeauty;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StarBeautyActUserBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the star-beauty ranking: pairs of a beauty and her top giver.
 */
public class StarBeautyRankRequest extends ApiCallbacks {

    public StarBeautyRankRequest(ApiCallbacks.Callback<List<List<StarBeautyActUserBean>>> callback) {
        super(ApiUrl.getUrl("rank/starbeauty"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        // The TypeToken keeps the nested generic type for Gson; "list" is read as a string, ""
        // when absent, and each inner JSON array becomes one List of StarBeautyActUserBean.
        return new Gson().fromJson(data.optString("list"), new TypeToken<List<List<StarBeautyActUserBean>>>() {
        }.getType());
    }
}
