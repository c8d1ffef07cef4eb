/*
 * Asks the user/infos endpoint for several users at once and builds a map from uid to name and
 * portrait. The uids go out as one comma-joined parameter, and each entry of the answer's list
 * array is parsed with Gson and stored under its own uid.
 */
package com.zenvidor.hongyan.android.function.message.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the names and portraits of users by uid; the result maps each known uid to its info.
 */
public class UserInfoLoader extends ApiCallbacks {
    private final List<String> uids;

    public UserInfoLoader(List<String> uids, ApiCallbacks.Callback<Map<String, HongyanImUserInfo>> callback) {
        super(ApiUrl.getUrl("user/infos"), callback);
        this.uids = uids;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Joins with commas, so ["12", "34"] becomes "12,34".
        params.put("uids", TextUtils.join(",", uids));
        return params;
    }

    @Override
    public Object parseJson(JSONObject data) throws JSONException {
        Map<String, HongyanImUserInfo> users = new HashMap<>();
        // A missing list throws JSONException; an empty one yields an empty map.
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            HongyanImUserInfo user = new Gson().fromJson(list.getString(i), HongyanImUserInfo.class);
            // A uid that appears twice keeps its later entry.
            users.put(user.getUid(), user);
        }
        return users;
    }
}
