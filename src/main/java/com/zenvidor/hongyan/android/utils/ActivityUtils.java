package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Reads the application's meta-data from the manifest.
 */
public class ActivityUtils {

    public static int getMetaInt(String key) {
        return metaData().getInt(key);
    }

    public static String getMetaString(String key) {
        return metaData().getString(key);
    }

    /**
     * Opens the app's main screen over any screens above it.
     */
    public static void openLinkPage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = sfApplication.getContext().getPackageManager().getApplicationInfo(
                    sfApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
