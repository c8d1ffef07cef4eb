/*
 * Stand-in for the WeChat open SDK's API object (not served by any registry): sends a payment
 * request to WeChat and hands WeChat's answer (errCode 0 paid, -1 failed, -2 cancelled) to the
 * handler on the main thread. It answers -2 (cancelled, unpaid) unless a test sets another code.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    public static int errCode = -2;
    public static PayReq lastReq;

    /** Receives WeChat's answer to a request. */
    public interface EventHandler {
        void onResp(int errCode);
    }

    public static IWXAPI create(Context context, String appId) {
        return new IWXAPI();
    }

    /**
     * Unlike WeChat's sendReq, which takes only the request, this one is handed the handler that
     * gets the answer.
     */
    public boolean sendReq(PayReq req, final EventHandler handler) {
        lastReq = req;
        final int code = errCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(code);
            }
        });
        return true;
    }
}
