/*
 * Calls the closefriend/num endpoint with the signed-in user's uid and hands the callback the
 * integer in the answer's num field.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the number of the signed-in user's close friends.
 */
public class CloseFriendRequest extends ApiCallbacks {

    public CloseFriendRequest(ApiCallbacks.Callback<Integer> callback) {
        super(ApiUrl.getUrl("closefriend/num"), callback);
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.singletonMap("uid", AccountManager.getInstance().getAccountInfo().getUid());
    }

    @Override
    public Object parseJson(JSONObject data) throws JSONException {
        // Data {"num":3} yields 3; a num that is missing or cannot be read as an int throws
        // JSONException.
        return data.getInt("num");
    }
}
