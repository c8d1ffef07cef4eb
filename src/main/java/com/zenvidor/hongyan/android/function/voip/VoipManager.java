/*
 * Sends call reports to the API. cancelCall and reportCallStatus each build a fresh parameter map,
 * and send adds the signed-in user's uid and posts the map to the named endpoint with no callback.
 */
package com.zenvidor.hongyan.android.function.voip;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the API about calls: a cancelled call, and a call's status (11: not answered in time)
 * with its duration and cost.
 */
public class VoipManager {

    public static void cancelCall(VoipBean voipBean) {
        Map<String, String> params = new HashMap<>();
        params.put("target_uid", voipBean.getTarget_uid());
        // chat_type travels as text, e.g. "1" for a video call.
        params.put("chat_type", String.valueOf(voipBean.getChat_type()));
        send("voip/cancel", params);
    }

    /**
     * Every number goes as a decimal string; status 11 with duration 0 and cost 0 reports a call
     * not answered in time.
     */
    public static void reportCallStatus(String targetUid, int callType, int status, int duration, int cost) {
        Map<String, String> params = new HashMap<>();
        params.put("target_uid", targetUid);
        params.put("chat_type", String.valueOf(callType));
        params.put("status", String.valueOf(status));
        params.put("duration", String.valueOf(duration));
        params.put("cost", String.valueOf(cost));
        send("voip/report", params);
    }

    private static void send(String name, final Map<String, String> params) {
        // Adds to the caller's map, and both callers pass a fresh HashMap, so no other code holds
        // it. Reading the uid needs a signed-in account.
        params.put("uid", AccountManager.getInstance().getAccountInfo().getUid());
        // With a null callback the outcome is not handled; getParams is overridden to supply the
        // map as the request parameters.
        new ApiCallbacks(ApiUrl.getUrl(name), null) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        }.execute();
    }
}
