/*
 * Places a purchase order through PayOrderRequest and then hands the server's JSON reply to one of
 * several payment handlers. submitOrder stores the pay type, method and scene, then sends the
 * request. On success, a reply whose t_money_by_product is 2000 or more first goes through a
 * confirmation dialog; any other reply starts payment at once. startPayment picks the handler from
 * the reply's mch_name and from payMethod. The static submitting flag is shared by every instance
 * and blocks a second submit until the request ends or the dialog is dismissed.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.pay.sixpay.SixPayUtils;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayOrderBean;
import com.zenvidor.hongyan.android.function.pay.alipay.AlipayPayer;
import com.zenvidor.hongyan.android.function.pay.oppo.OppoOrderBean;
import com.zenvidor.hongyan.android.function.pay.oppo.OppoPayHelper;
import com.zenvidor.hongyan.android.function.pay.wxpay.WXOrderBean;
import com.zenvidor.hongyan.android.function.pay.wxpay.WxPayer;
import com.zenvidor.hongyan.android.function.pay.wxwappay.OrderBean;
import com.zenvidor.hongyan.android.function.pay.wxwappay.WXWapPay;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.Callback;
import com.zenvidor.hongyan.android.utils.http.RequestError;
import com.google.gson.Gson;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 支付下单
 */
public class PayOrderManager {

    /**
     * Held weakly so a request still in flight does not keep the Activity alive; callbacks check
     * get() before using it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Static, so every submitOrder call overwrites it for all instances; it is passed on to each
     * payment handler.
     */
    public static int payType;
    //支付方式：0支付宝1微信
    private int payMethod;
    //支付场景
    public static int paymentScene;
    private static boolean payFlag = false;
    //是否正在提交订单
    private static boolean submitting = false;
    /**
     * A value of 1 picks the "_scene_rcd" variants of the over-limit messages; any other value
     * uses the default texts.
     */
    private int dialogScene = 0;

    /**
     * @param activity 必传，用于弹窗和支付
     */
    public PayOrderManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Nothing happens until PayOrderRequest replies. orderCallback is told of success right after
     * the dialog is shown or payment starts, not after the user pays or confirms.
     */
    public void submitOrder(int payType, final int payMethod, int vipId, int paymentScene, String price,
                            final Callback<JSONObject> orderCallback) {
        //正在提交订单，则不再提交订单
        if (getSubmitting()) {
            return;
        }
        // Set before the request is sent so a quick second tap is dropped; it is cleared on
        // success, on failure and by the dialog's "think more" button.
        setSubmitting(true);
        this.payType = payType;
        this.payMethod = payMethod;
        this.paymentScene = paymentScene;
        PayOrderRequest request = new PayOrderRequest(payType, payMethod, vipId, paymentScene, price, new Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                setSubmitting(false);
                // If the Activity is gone, the whole success branch is skipped, including
                // orderCallback.
                if (activityRef != null && activityRef.get() != null) {
                    Activity activity = activityRef.get();
                    // optInt gives 0 when the key is missing, so such replies skip the dialog. For
                    // example, 2200 shows the dialog, while 1999 goes straight to payment.
                    if (activity != null && !activity.isFinishing() && response != null
                            && response.optInt("t_money_by_product") >= 2000) {
                        showOverLimitDialog(activity, response);
                    } else {
                        startPayment(activity, response);
                    }
                    if (orderCallback != null){
                        orderCallback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
                setSubmitting(false);
                if (orderCallback != null)
                    orderCallback.onFailure(error);
            }
        });
        request.execute();
    }

    public void setDialogScene(int dialogScene) {
        this.dialogScene = dialogScene;
    }

    public static boolean getPayFlag() {
        return payFlag;
    }

    public static void setPayFlag(boolean payFlag) {
        PayOrderManager.payFlag = payFlag;
    }

    public static boolean getSubmitting() {
        return submitting;
    }

    public static void setSubmitting(boolean submitting) {
        PayOrderManager.submitting = submitting;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Continue" starts payment
     * with the same reply, and "think more" clears the submitting flag and closes the dialog.
     */
    private void showOverLimitDialog(final Activity activity, final JSONObject params) {
        final CommonDialog dialog = new CommonDialog(activity);
        switch (dialogScene) {
            case 1:
                // 2000 * 1.25 is 2500.0. For example, 2200 shows the 2000 text, while 2500 and
                // above show the 2500 text.
                if (params.optInt("t_money_by_product") >= (2000 * 1.25)){
                    dialog.setMessage(R.string.tips_charge_more_than_2500_scene_rcd);
                }else{
                    dialog.setMessage(R.string.tips_charge_more_than_2000_scene_rcd);
                }
                break;
            default:
                if (params.optInt("t_money_by_product") >= (2000 * 1.25)){
                    dialog.setMessage(R.string.tips_charge_more_than_2500);
                }else{
                    dialog.setMessage(R.string.tips_charge_more_than_2000);
                }
        }

        dialog.setNegativeButton(R.string.title_think_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmitting(false);
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.title_buy_continue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(activity, params);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The reply is turned back into a string and parsed by Gson into the bean each handler
     * expects. A payMethod other than 0, 1 or 6 starts no payment.
     */
    private void startPayment(Activity activity, JSONObject response) {

        // Only for payMethod 1 with mch_name present. The three known mch_name values each start
        // their own flow and return; any other value falls through to WxPayer below.
        if (response.has("mch_name") && payMethod == 1) {
            if ("wxwappay".equals(response.optString("mch_name"))) {//微信H5支付
                OrderBean orderBean = new Gson().fromJson(response.toString(), OrderBean.class);
                WXWapPay.pay(activity, orderBean, payType);
                return;
            } else if ("jiaxinyun".equals(response.optString("mch_name"))) {
                RequestMsg requestMsg = new RequestMsg();
                requestMsg.setTokenId(response.optString("token_id"));
                requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(activity, requestMsg);
                return;
            } else if ("sixpay".equals(response.optString("mch_name"))) {//6pay支付
                SixPayUtils.pay(activity, payType, response);
                return;
            }
        }

        // 0 uses the bean's signatures with AlipayPayer, 1 uses the WxPayer singleton, and 6
        // passes the order fields to OppoPayHelper.
        if (payMethod == 0) {
            AlipayOrderBean orderBean = new Gson().fromJson(response.toString(), AlipayOrderBean.class);
            AlipayPayer alipayPayer = new AlipayPayer(activity);
            alipayPayer.pay(orderBean.getSignatures(), payType);
        } else if (payMethod == 1) {
            WXOrderBean orderBean = new Gson().fromJson(response.toString(), WXOrderBean.class);
            WxPayer wxPayer = WxPayer.getInstance(activity);
            wxPayer.pay(orderBean, payType);
        } else if (payMethod == 6) {
            OppoOrderBean orderBean = new Gson().fromJson(response.toString(), OppoOrderBean.class);
            OppoPayHelper.startSinglePay(activity, payType, orderBean.getOrder_id(), orderBean.getProductName(),
                    orderBean.getProductDesc(),orderBean.getMoney(), orderBean.getNotify_url());
        }
    }
}
