/*
 * Builds a PayInfo from the order details and passes it to the GameCenterSDK single-pay call, then
 * reacts in the anonymous callback. Each of the three callback outcomes first clears
 * PayOrderManager's submitting flag. Depending on payType, success or failure then refreshes or
 * updates the account balance and may show a toast. A result code of 1004 is treated as a cancel:
 * it may reopen PurchaseActivity once, guarded by PayOrderManager's pay flag.
 */
package com.zenvidor.hongyan.android.function.pay.oppo;

import android.content.Context;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PayOrderManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class OppoPayHelper {

    public static void startSinglePay(final Context context, final int payType, String appOrderId,
                                      String productName, String productDes, int priceCent, String callbackUrl) {
        // The same fixed subject text is sent for every order; only the order id, name,
        // description, price in cents and callback URL vary per call.
        String productSubject = "自定义字段";

        PayInfo payInfo = new PayInfo(appOrderId, productSubject, priceCent);
        payInfo.setProductDesc(productDes);
        payInfo.setProductName(productName);
        payInfo.setUseCachedChannel(false);
        payInfo.setCallbackUrl(callbackUrl);

        GameCenterSDK.getInstance().doSinglePay(context, payInfo, new SinglePayCallback() {

            @Override
            public void onSuccess(String resultInfo) {
                // Cleared before anything else, so the order stops counting as in progress even if
                // the balance calls below throw.
                PayOrderManager.setSubmitting(false);
                AccountManager.getInstance().setNeedRefresh(true);
                // payType 1 only refreshes the balance with no toast. payType 0 updates the
                // balance with true and toasts. Any other value only shows the success toast.
                if (payType == 1) {
                    // 刷新余额
                    AccountManager.getInstance().refreshBalance();
                } else if (payType == 0) {
                    // 刷新余额
                    AccountManager.getInstance().updateBalance(true);
                    ToastUtils.show(R.string.tips_paysuccess);
                } else {
                    ToastUtils.show(R.string.tips_paysuccess);
                }
            }

            @Override
            public void onFailure(String resultInfo, int resultCode) {
                PayOrderManager.setSubmitting(false);
                // Code 1004 is the only failure that shows the cancel toast and may reopen the
                // purchase screen.
                if (1004 == resultCode) {
                    // The pay flag is cleared after use, so a later 1004 reopens nothing until the
                    // flag is set again. Other payTypes open nothing here but still clear the
                    // flag.
                    if (PayOrderManager.getPayFlag()) {
                        if (payType == 1) {
                            PurchaseActivity.start(context, 0, 32);
                        } else if (payType == 0) {
                            PurchaseActivity.start(context, 1, 0);
                        }
                        PayOrderManager.setPayFlag(false);
                    }
                    if (payType == 0) {
                        AccountManager.getInstance().updateBalance(false);
                    }
                    ToastUtils.show(R.string.title_pay_cancel);
                } else {
                    // Other failure codes show no toast; for payType 0 the balance is updated with
                    // false, and other payTypes do nothing further.
                    if (payType == 0) {
                        AccountManager.getInstance().updateBalance(false);
                    }
                }
            }

            @Override
            public void onCallCarrierPay(PayInfo info, boolean bCancel) {
                // Carrier pay only releases the submitting flag; no balance or toast handling
                // happens on this path.
                PayOrderManager.setSubmitting(false);
            }

        });
    }

}
