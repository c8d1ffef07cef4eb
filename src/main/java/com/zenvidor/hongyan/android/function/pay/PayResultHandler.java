package com.zenvidor.hongyan.android.function.pay;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PayOrderManager;
import com.zenvidor.hongyan.android.utils.ToastUtils;

/**
 * Routes a payment provider's answer back into the order and balance state, as OppoPayHelper
 * does: payType 1 refreshes the balance on success, payType 0 updates or rolls it back.
 */
public class PayResultHandler {
    public static final int PAID = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;

    public static void onAnswer(int payType, int result) {
        // Cleared first on every answer, so a new order can be submitted whatever the outcome.
        PayOrderManager.setSubmitting(false);
        if (result == PAID) {
            AccountManager.getInstance().setNeedRefresh(true);
            // Type 1 only reloads the balance and shows no toast; every other type shows the
            // success toast.
            if (payType == 1) {
                AccountManager.getInstance().refreshBalance();
            } else {
                if (payType == 0) {
                    AccountManager.getInstance().updateBalance(true);
                }
                ToastUtils.show(R.string.tips_paysuccess);
            }
            return;
        }
        // A failure and a cancel both roll back type 0; only a cancel shows a message.
        if (payType == 0) {
            AccountManager.getInstance().updateBalance(false);
        }
        if (result == CANCELLED) {
            ToastUtils.show(R.string.title_pay_cancel);
        }
    }
}
