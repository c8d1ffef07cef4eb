/*
 * Request for the live tab's hot tags at the live/hottags endpoint. The base class sends it, and
 * parseJson turns the answer into the list passed to the callback.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.live.bean.TagBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the live tab's hot tags with their counts.
 */
public class HotTagRequest extends ApiCallbacks {

    public HotTagRequest(ApiCallbacks.Callback<List<TagBean>> callback) {
        super(ApiUrl.getUrl("live/hottags"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        // The "list" field's text is parsed with Gson, and the TypeToken keeps TagBean as the
        // element type despite erasure.
        return new Gson().fromJson(data.optString("list"), new TypeToken<List<TagBean>>() {
        }.getType());
    }
}
