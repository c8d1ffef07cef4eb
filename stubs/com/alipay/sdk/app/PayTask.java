/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): payV2 takes the signed
 * order and returns the result status. It answers "6001" (cancelled, unpaid) unless a test sets
 * another status; "9000" is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String resultStatus = "6001";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's payV2, this returns at once, and its map holds no "result" or "memo"
     * entries.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
