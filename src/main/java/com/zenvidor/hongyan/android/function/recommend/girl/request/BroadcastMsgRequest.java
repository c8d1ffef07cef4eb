/*
 * Polls for broadcast messages newer than the last one seen, keeping a time cursor in private
 * preferences. getParams loads the stored cursor and sends it as "time" when it is positive.
 * parseBroadcasts decodes the "list" array and saves the time of its last element as the new
 * cursor. The prefs field is set only inside getParams, so the parse step depends on getParams
 * having run first for the same request.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMsgRequest extends ApiCallbacks {

    /**
     * Time cursor; 0 means nothing is stored yet, so the request goes out without a time
     * parameter.
     */
    private int lastTime;

    private DataManager prefs;

    public BroadcastMsgRequest(ApiCallbacks.Callback<List<BroadcastMsg>> callback) {
        super(ApiUrl.getUrl("msgbroadcast"), callback);
    }

    public BroadcastMsgRequest(ApiCallbacks.Callback<List<BroadcastMsg>> callback, String url) {
        super(url, callback);
    }

    private void loadPrefs() {
        prefs = DataManager.getInstance(sfApplication.getContext(), "preference_msg_broadcast", Context.MODE_PRIVATE);
        // Falls back to 0 when "msg_time" has never been saved.
        lastTime = prefs.getInt("msg_time", 0);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Reloaded on every request, so a cursor saved by an earlier parse is picked up; this call
        // also sets the prefs that saveLastTime writes to.
        loadPrefs();
        Logger.info("BroadcastMsgRequest", "time=  " + lastTime);
        if(lastTime > 0){
            params.put("time", Integer.toString(lastTime));
        }
        return params;
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException, IllegalStateException {
        return parseBroadcasts(json);
    }

    public List<BroadcastMsg> parseBroadcasts(JSONObject json) throws JSONException, IllegalStateException {
        List<BroadcastMsg> list = null;
        // Without "list" the method returns null and the stored cursor stays the same.
        if (json.has("list")) {
            list = new Gson().fromJson(json.getString("list"), new TypeToken<List<BroadcastMsg>>() {
            }.getType());
        }
        saveLastTime(list);
        return list;
    }

    private void saveLastTime(List<BroadcastMsg> list) {
        if (list != null && list.size() > 0) {
            // Takes the time of the last element in the order received, e.g. times 100, 250, 180
            // store 180.
            lastTime = list.get(list.size() - 1).getTime();
            prefs.putInt("msg_time",lastTime);
            // commit writes the new cursor to storage so the next getParams reads it back.
            prefs.commit();
        }
    }
}
