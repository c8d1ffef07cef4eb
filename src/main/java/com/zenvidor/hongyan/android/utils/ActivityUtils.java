package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;

import io.rong.imlib.model.Conversation;

/**
 * Reads the application's meta-data from the manifest and opens the customer service.
 */
public class ActivityUtils {

    public static int getMetaInt(String key) {
        return metaData().getInt(key);
    }

    public static String getMetaString(String key) {
        return metaData().getString(key);
    }

    /**
     * Opens the chat with the customer service account "1000".
     */
    public static void openCustomerService(Activity activity) {
        sfApplication.getImManager().startConversation(activity, Conversation.ConversationType.PRIVATE, "1000",
                activity.getString(R.string.customer_service));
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
