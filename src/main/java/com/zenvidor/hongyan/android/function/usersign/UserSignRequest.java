/*
 * Claims today's sign-in reward by calling the user/signin endpoint and maps the reply JSON onto a
 * UserSginInBean with Gson; UserSignDialog reads its exchange flag from it.
 */
package com.zenvidor.hongyan.android.function.usersign;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSignRequest extends ApiCallbacks {

    public UserSignRequest(Callback<UserSginInBean> callback) {
        super(ApiUrl.getUrl("user/signin"), callback);
    }

    @Override
    public Object parseJson(JSONObject jsonObject)
            throws JSONException, IllegalStateException {
        return parseSignIn(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        // No request parameters are supplied.
        return null;
    }

    public UserSginInBean parseSignIn(JSONObject data)
            throws JSONException, IllegalStateException {
        Gson g = new Gson();
        // A new Gson is made for each parse, and fields absent from the reply keep their default
        // values in the bean.
        return g.fromJson(data.toString(), UserSginInBean.class);
    }
 }
