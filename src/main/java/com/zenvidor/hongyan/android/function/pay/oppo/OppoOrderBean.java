package com.zenvidor.hongyan.android.function.pay.oppo;

/**
 * An order for OPPO pay: the order id, product texts, the price in cents and the notify URL.
 */
public class OppoOrderBean {
    private String order_id;
    private String productName;
    private String productDesc;
    /**
     * In cents, e.g. 1990 is 19.90; an int holds at most 2147483647 cents, about 21 million units.
     */
    private int money;
    private String notify_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getMoney() {
        return money;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
