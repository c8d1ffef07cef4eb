/*
 * Stand-in for the OPPO game-center SDK's PayInfo: the order handed to a single payment.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    public final String orderId;
    public final String attach;
    public final int amount;
    public String productDesc;
    public String productName;
    public boolean useCachedChannel;
    public String callbackUrl;

    public PayInfo(String orderId, String attach, int amount) {
        this.orderId = orderId;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
