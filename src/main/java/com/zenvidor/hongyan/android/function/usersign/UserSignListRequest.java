/*
 * Requests the sign-in list from the user/signinlist endpoint and maps the reply JSON onto a
 * UserSignBean with Gson, for the callback given at construction.
 */
package com.zenvidor.hongyan.android.function.usersign;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignListRequest extends ApiCallbacks {

    public UserSignListRequest(Callback<UserSignBean> callback) {
        super(ApiUrl.getUrl("user/signinlist"), callback);
    }

    @Override
    public Object parseJson(JSONObject jsonObject)
            throws JSONException, IllegalStateException {
        return parseSignList(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        // No request parameters are supplied.
        return null;
    }

    public UserSignBean parseSignList(JSONObject data)
            throws JSONException, IllegalStateException {
        // Gson reads the whole JSON object, and fields missing from it keep their default values
        // in the bean.
        Gson g = new Gson();
        return g.fromJson(data.toString(), UserSignBean.class);
    }
 }
