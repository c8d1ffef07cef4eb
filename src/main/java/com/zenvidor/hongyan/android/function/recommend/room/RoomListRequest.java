/*
 * Fetches the room/list endpoint and turns its "list" field into the RecommendRoomBean list that
 * ApiCallbacks hands to the callback.
 */
package com.zenvidor.hongyan.android.function.recommend.room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the voice chat rooms.
 */
public class RoomListRequest extends ApiCallbacks {

    public RoomListRequest(ApiCallbacks.Callback<List<RecommendRoomBean>> callback) {
        super(ApiUrl.getUrl("room/list"), callback);
    }

    @Override
    public Object parseJson(JSONObject data) {
        // "list" is read as a string, "" when absent, and Gson maps each element onto bean fields
        // by name, so JSON keys must match names such as online_users.
        return new Gson().fromJson(data.optString("list"), new TypeToken<List<RecommendRoomBean>>() {
        }.getType());
    }
}
