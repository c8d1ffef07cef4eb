/*
 * Calls the callfriend/list endpoint with the signed-in user's uid and turns the answer's data
 * object into a CallFriendBean for the callback.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.message.bean.CallFriendBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the friends the signed-in user can call.
 */
public class CallFriendRequest extends ApiCallbacks {

    public CallFriendRequest(ApiCallbacks.Callback<CallFriendBean> callback) {
        super(ApiUrl.getUrl("callfriend/list"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        // Needs a signed-in account: the uid is read from the account manager when the parameters
        // are built.
        return Collections.singletonMap("uid", AccountManager.getInstance().getAccountInfo().getUid());
    }

    @Override
    public Object parseJson(JSONObject data) {
        // Turns the data object back into JSON text so Gson can map it onto the bean.
        return new Gson().fromJson(data.toString(), CallFriendBean.class);
    }
}
