/*
 * Stand-in for the SwiftPass (jiaxinyun) payment plugin's constants.
 */
package com.swiftfintech.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
