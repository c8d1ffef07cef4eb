package com.zenvidor.hongyan.android.function.pay.wxwappay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvidor.hongyan.android.common.AppConstants;
import com.zenvidor.hongyan.android.function.pay.wxpay.WxPayer;

/**
 * WeChat H5 pay: hands the order's payment page to WeChat and routes WeChat's answer back.
 */
public class WXWapPay {

    public static void pay(Activity activity, OrderBean order, int payType) {
        PayReq req = new PayReq();
        req.appId = AppConstants.wxAppId;
        req.prepayId = order.getPrepayid();
        req.extData = order.getMweb_url();
        // Makes a new IWXAPI on each payment instead of WxPayer's shared one; only appId, prepayId
        // and extData are set on the request.
        WxPayer.send(IWXAPI.create(activity.getApplicationContext(), AppConstants.wxAppId), req, payType);
    }
}
