package com.zenvidor.hongyan.android.function.mine;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the signed-in user's center data (profile, VIP time left) as a UserBean.
 */
public class UserCenterRequest extends ApiCallbacks {
    private final Map<String, String> params = new HashMap<>();

    public UserCenterRequest(String url, Map<String, String> extraParams, Callback<UserBean> callback) {
        super(url, callback);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("uid", String.valueOf(AccountManager.getInstance().getAccountInfo().getUid()));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) {
        return new Gson().fromJson(data.toString(), UserBean.class);
    }
}
