/*
 * Requests the "app/version" endpoint through ApiUrl and turns the returned JSON object into an
 * AppVersionBean with Gson for the callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

/**
 * Asks the server for the newest client version.
 */
public class AppVersionRequest extends ApiCallbacks {

    public AppVersionRequest(Callback<AppVersionBean> callback) {
        super(ApiUrl.getUrl("app/version"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        // The object is turned back into text because Gson parses strings and maps fields by name.
        return new Gson().fromJson(data.toString(), AppVersionBean.class);
    }
}
