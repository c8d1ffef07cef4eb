/*
 * Sends WeChat app-pay requests through one IWXAPI made for the app id. getInstance lazily creates
 * a single shared payer, and pay fills a PayReq from a WXOrderBean. The static send is also used
 * by WXWapPay with its own API object. It turns WeChat's error code into a PayResultHandler
 * result.
 */
package com.zenvidor.hongyan.android.function.pay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvidor.hongyan.android.common.AppConstants;
import com.zenvidor.hongyan.android.function.pay.PayResultHandler;

/**
 * Pays an order in the WeChat app and routes WeChat's answer back.
 */
public class WxPayer {
    /**
     * Created once under the class lock, then reused by every caller.
     */
    private static WxPayer instance;
    private final IWXAPI api;

    private WxPayer(Activity activity) {
        // Using the application context keeps the shared payer from holding on to the first
        // activity.
        api = IWXAPI.create(activity.getApplicationContext(), AppConstants.wxAppId);
    }

    /**
     * Only the first caller's activity is used to build the API. Later arguments are ignored.
     */
    public static synchronized WxPayer getInstance(Activity activity) {
        if (instance == null) {
            instance = new WxPayer(activity);
        }
        return instance;
    }

    public void pay(WXOrderBean order, int payType) {
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        // A fixed package value that WeChat app pay expects, not taken from the order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        send(api, req, payType);
    }

    /**
     * Sends the request; WeChat answers 0 paid, -2 cancelled, anything else failed.
     */
    public static void send(IWXAPI api, PayReq req, final int payType) {
        api.sendReq(req, new IWXAPI.EventHandler() {
            @Override
            public void onResp(int errCode) {
                // Codes other than 0 and -2, such as -1, map to FAILED.
                PayResultHandler.onAnswer(payType, errCode == 0 ? PayResultHandler.PAID
                        : errCode == -2 ? PayResultHandler.CANCELLED : PayResultHandler.FAILED);
            }
        });
    }
}
