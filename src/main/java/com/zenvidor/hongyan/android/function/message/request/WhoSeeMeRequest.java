/*
 * Calls the whoseeme endpoint with the signed-in user's uid and maps the answer's data onto a
 * WhoSeeMeBean holding the new and total visitor counts.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.WhoSeeMeBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads how many users looked at the signed-in user's profile.
 */
public class WhoSeeMeRequest extends ApiCallbacks {

    public WhoSeeMeRequest(ApiCallbacks.Callback<WhoSeeMeBean> callback) {
        super(ApiUrl.getUrl("whoseeme"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.singletonMap("uid", AccountManager.getInstance().getAccountInfo().getUid());
    }

    @Override
    public Object parseJson(JSONObject data) {
        // Counts the answer lacks stay 0 in the bean.
        return new Gson().fromJson(data.toString(), WhoSeeMeBean.class);
    }
}
