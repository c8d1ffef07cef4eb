/*
 * Stand-in for the OPPO game-center SDK's GameCenterSDK (not served by any registry): takes a
 * single payment and answers on the main thread with the result code it was set to. It answers
 * unpaid (code 1004, cancelled) unless a test sets another answer; PAID makes it report success.
 */
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
    public static final int PAID = 0;
    public static final int CANCELLED = 1004;
    private static final GameCenterSDK instance = new GameCenterSDK();
    public static int answer = CANCELLED;
    public static PayInfo lastPayInfo;

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doSinglePay(Context context, PayInfo payInfo, final SinglePayCallback callback) {
        lastPayInfo = payInfo;
        final int code = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == PAID) {
                    callback.onSuccess("paid");
                } else {
                    callback.onFailure("unpaid", code);
                }
            }
        });
    }
}
