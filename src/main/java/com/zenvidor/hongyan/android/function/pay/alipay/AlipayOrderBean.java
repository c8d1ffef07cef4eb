package com.zenvidor.hongyan.android.function.pay.alipay;

/**
 * An Alipay order as the server signs it.
 */
public class AlipayOrderBean {
    /**
     * The whole order string signed by the server, read-only here.
     */
    private String signatures;

    public String getSignatures() {
        return signatures;
    }
}
