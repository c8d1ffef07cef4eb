/*
 * Requests the VIP configuration endpoint and turns the answer's data object into a
 * VIPConfigKlBean with Gson for the callback.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

/**
 * Loads the VIP page's configuration.
 */
public class VipConfigRequest extends ApiCallbacks {

    public VipConfigRequest(Callback<VIPConfigKlBean> callback) {
        super(ApiUrl.getUrl("vip/config"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        // Fields missing from the data stay null or zero.
        return new Gson().fromJson(data.toString(), VIPConfigKlBean.class);
    }
}
