/*
 * Stand-in for the SwiftPass (jiaxinyun) payment plugin (not served by any registry): takes an H5
 * payment request and keeps it. The real plugin hands the payment to the provider's page, whose
 * outcome reaches the app's server; the stand-in pays nothing, so the order stays unpaid.
 */
package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {
    public static RequestMsg lastRequest;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        lastRequest = msg;
    }
}
