package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.utils.ActivityUtils;

/**
 * Builds API URLs from the base URL set in the manifest's meta-data API_BASE_URL.
 */
public class ApiUrl {

    public static String getUrl(String name) {
        // name is appended as is, so the base URL must carry any separating slash.
        return ActivityUtils.getMetaString("API_BASE_URL") + name;
    }

    /**
     * A web page of the app's site, served beside the API.
     */
    public static String getH5Url(String name) {
        return ActivityUtils.getMetaString("API_BASE_URL") + "h5/" + name;
    }
}
