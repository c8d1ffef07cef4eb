/*
 * Stand-in for the 6pay payment SDK (not served by any registry): takes the order and answers on
 * the main thread. It answers CANCELLED (unpaid) unless a test sets another answer.
 */
package com.sixpay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SixPay {
    public static final int PAID = 0, FAILED = 1, CANCELLED = 2;
    public static int answer = CANCELLED;
    public static String lastOrder;

    /** Receives the payment's outcome. */
    public interface Callback {
        void onResult(int code);
    }

    public static void pay(Activity activity, String order, final Callback callback) {
        lastOrder = order;
        final int code = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code);
            }
        });
    }
}
