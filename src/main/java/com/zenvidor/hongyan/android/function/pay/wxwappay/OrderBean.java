package com.zenvidor.hongyan.android.function.pay.wxwappay;

/**
 * A WeChat H5 order: the prepay id and the page that opens the payment in WeChat.
 */
public class OrderBean {
    private String prepayid;
    /**
     * The H5 payment page; WXWapPay passes it on to WeChat as extData.
     */
    private String mweb_url;

    public String getPrepayid() {
        return prepayid;
    }

    public String getMweb_url() {
        return mweb_url;
    }
}
