package com.zenvidor.hongyan.android.function.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.pay.PayResultHandler;

/**
 * Pays a signed order with Alipay off the main thread and routes the result status back.
 */
public class AlipayPayer {
    private final Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String signatures, final int payType) {
        // payV2 blocks until the user is done paying, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing key gives null, which is treated as a failure below.
                final String status = new PayTask(activity).payV2(signatures, true).get("resultStatus");
                sfApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 paid, 6001 cancelled by the user, anything else failed
                        PayResultHandler.onAnswer(payType, "9000".equals(status) ? PayResultHandler.PAID
                                : "6001".equals(status) ? PayResultHandler.CANCELLED : PayResultHandler.FAILED);
                    }
                });
            }
        }).start();
    }
}
