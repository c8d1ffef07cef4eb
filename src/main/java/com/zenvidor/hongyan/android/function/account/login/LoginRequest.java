/*
 * Sends the typed account and password to the login endpoint as request parameters and turns the
 * answer's data object into an AccountInfo with Gson for the callback.
 */
package com.zenvidor.hongyan.android.function.account.login;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountInfo;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with account and password; the answer is the account.
 */
public class LoginRequest extends ApiCallbacks {
    private final String account;
    private final String password;

    public LoginRequest(String account, String password, ApiCallbacks.Callback<AccountInfo> callback) {
        super(ApiUrl.getUrl("user/login"), callback);
        this.account = account;
        this.password = password;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call from the values fixed at construction.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) {
        // Keys missing from the data leave their fields at null or zero.
        return new Gson().fromJson(data.toString(), AccountInfo.class);
    }
}
