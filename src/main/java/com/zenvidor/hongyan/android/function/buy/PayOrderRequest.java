/*
 * Builds the order parameters once at construction, taking the user id from the stored account,
 * and hands out the same map on every getParams call.
 */
package com.zenvidor.hongyan.android.function.buy;

import com.zenvidor.hongyan.android.common.ApiUrl;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Places an order: payType 1 a VIP plan (vipId), 0 coins (price); the answer is the order's fields
 * for the payment route.
 */
public class PayOrderRequest extends ApiCallbacks {
    private final Map<String, String> params = new HashMap<>();

    public PayOrderRequest(int payType, int payMethod, int vipId, int paymentScene, String price,
                           Callback<org.json.JSONObject> callback) {
        super(ApiUrl.getUrl("pay/order"), callback);
        // With no stored account the uid is null, and String.valueOf sends it as the text "null".
        params.put("uid", String.valueOf(AccountManager.getInstance().getAccountInfo().getUid()));
        params.put("pay_type", String.valueOf(payType));
        params.put("pay_method", String.valueOf(payMethod));
        params.put("vip_id", String.valueOf(vipId));
        params.put("scene", String.valueOf(paymentScene));
        // A null price leaves the key out entirely rather than sending an empty value.
        if (price != null) {
            params.put("price", price);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
