/*
 * Asks the "user/rongtoken" endpoint for the signed-in account's IM token, sending its uid and
 * taking the token from the response.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a fresh IM token for the logged-in account.
 */
public class RongTokenRequest extends ApiCallbacks {

    public RongTokenRequest(ApiCallbacks.Callback<String> callback) {
        super(ApiUrl.getUrl("user/rongtoken"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Needs the account info to be present when the request is built.
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) throws JSONException, IllegalStateException {
        // getString throws JSONException when the field is absent.
        return data.getString("rong_token");
    }
}
