/*
 * Turns the order JSON into a string, passes it with the activity to SixPay.pay, and maps the
 * SDK's result code to PayResultHandler's paid, cancelled or failed.
 */
package com.zenvidor.hongyan.android.function.pay.sixpay;

import android.app.Activity;

import com.sixpay.sdk.SixPay;
import com.zenvidor.hongyan.android.function.pay.PayResultHandler;

import org.json.JSONObject;

/**
 * Pays an order through 6pay and routes its answer back.
 */
public class SixPayUtils {

    public static void pay(Activity activity, final int payType, JSONObject order) {
        SixPay.pay(activity, order.toString(), new SixPay.Callback() {
            @Override
            public void onResult(int code) {
                // Any code other than SixPay.PAID or SixPay.CANCELLED counts as failed.
                PayResultHandler.onAnswer(payType, code == SixPay.PAID ? PayResultHandler.PAID
                        : code == SixPay.CANCELLED ? PayResultHandler.CANCELLED : PayResultHandler.FAILED);
            }
        });
    }
}
