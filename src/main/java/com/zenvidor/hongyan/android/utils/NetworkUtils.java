/*
 * Reports whether the device has an active, connected network, as read from the connectivity
 * service through a given context or the application context.
 */
package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * The device's network state.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        return isNetworkAvailable(sfApplication.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
