/*
 * Holds app-wide constants read once, when the class is first loaded: the channel, social login
 * keys and product id come from the app's manifest meta-data through ActivityUtils, and
 * StoragePaths builds every cache, log and download folder under one root on external storage.
 */
package com.zenvidor.hongyan.android.common;

import android.os.Environment;

import com.zenvidor.hongyan.android.utils.ActivityUtils;

public class AppConstants {
    public static final int umengChannel = ActivityUtils.getMetaInt("UMENG_CHANNEL");
    public static final String wxAppId = ActivityUtils.getMetaString("WX_APP_ID");
    public static final String wxAppSecret = ActivityUtils.getMetaString("WX_APP_SECRET");
    /**
     * QQ_APP_ID and PRODUCT_ID are read as ints and turned into decimal strings, unlike the
     * secrets, which are read as strings.
     */
    public static final String qqAppId = String.valueOf(ActivityUtils.getMetaInt("QQ_APP_ID"));
    public static final String qqAppSecret = ActivityUtils.getMetaString("QQ_APP_SECRET");
    public static final String productId = String.valueOf(ActivityUtils.getMetaInt("PRODUCT_ID"));



    static public final class StoragePaths {
        public static final String externalRoot = Environment.getExternalStorageDirectory().getPath();
        /**
         * Not final, but every path below is worked out from it when the class loads, so changing
         * it later does not move those folders.
         */
        public static String appRoot = externalRoot + "/ISEE";
        /**
         * This path and accountDir end with a slash and the others do not, so callers join file
         * names differently.
         */
        public static final String startupMediaDir = appRoot + "/download/StartUpMedia/";
        public static final String imageCacheDir = appRoot + "/imageCache";
        public static final String dataCacheDir = appRoot + "/dataCache";
        public static final String logDir = appRoot + "/log";
        public static final String webviewDbDir = appRoot + "/webviewDB";
        public static final String accountDir = appRoot + "/account/";
        public static final String screenshotDir = appRoot + "/screenshot";
    }
}
