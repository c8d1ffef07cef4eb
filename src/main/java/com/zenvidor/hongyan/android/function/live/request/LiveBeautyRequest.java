/*
 * Request for the beauty live in one slot at the live/beauty endpoint. The slot position and tag
 * id are fixed at construction, while getParams adds the source screen from LiveManager each time
 * the parameters are built. parseJson maps the whole data object onto a LiveBeautyBean.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.live.bean.LiveBeautyBean;
import com.zenvidor.hongyan.android.function.live.manager.LiveManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the live beauty for a slot position under a tag, telling the server which screen asks.
 */
public class LiveBeautyRequest extends ApiCallbacks {
    private final int pos;
    private final String tagId;

    public LiveBeautyRequest(int pos, String tagId, ApiCallbacks.Callback<LiveBeautyBean> callback) {
        super(ApiUrl.getUrl("live/beauty"), callback);
        this.pos = pos;
        this.tagId = tagId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pos", String.valueOf(pos));
        params.put("tag_id", tagId);
        // Read when the parameters are built, not at construction, so the source LiveManager holds
        // at send time is used; if it was never set, it is 0.
        params.put("source", String.valueOf(LiveManager.getInstance().getSource()));
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) {
        // The whole data object is the bean, so Gson ignores fields the bean lacks and leaves the
        // bean's missing fields null.
        return new Gson().fromJson(data.toString(), LiveBeautyBean.class);
    }
}
