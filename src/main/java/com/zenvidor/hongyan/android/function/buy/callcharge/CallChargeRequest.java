/*
 * Requests the phone-charge messages and turns the answer's list array into a list of strings for
 * the callback.
 */
package com.zenvidor.hongyan.android.function.buy.callcharge;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the scrolling messages about phone charge given with VIP (HTML strings).
 */
public class CallChargeRequest extends ApiCallbacks {

    public CallChargeRequest(Callback<List<String>> callback) {
        super(ApiUrl.getUrl("callcharge/msgs"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        List<String> messages = new ArrayList<>();
        // A missing or non-array list key gives null, which yields an empty list.
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Entries that are not strings, such as numbers, come back in their text form.
            messages.add(list.optString(i));
        }
        return messages;
    }
}
