package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;

import java.io.File;

import io.rong.imlib.model.Conversation;

/**
 * Reads the application's meta-data and version; the app's storage, APK install and image crop;
 * opens the customer service.
 */
public class ActivityUtils {

    public static int getMetaInt(String key) {
        // A missing key reads as 0 here and as null from getMetaString.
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
        // CLEAR_TOP drops the screens above an existing main screen. NEW_TASK lets a non-activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Crops the image at source into output; the result comes back as request 6709. The size,
     * whether it is a header and whether it came from the camera go along for the crop step.
     */
    public static void cropImage(boolean isTakePhoto, Uri source, Uri output, boolean isHeader, int width,
                                 int height, Activity activity) {
        Intent intent = new Intent(activity, CropImageActivity.class).setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("from_camera", isTakePhoto);
        intent.putExtra("header", isHeader);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        // The caller's onActivityResult must check for request code 6709 to pick up the crop.
        activity.startActivityForResult(intent, 6709);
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
            // A manifest without meta-data, or an unreadable package, gives an empty bundle, so
            // the getters never meet null here.
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getVersionCode() {
        try {
            return sfApplication.getContext().getPackageManager().getPackageInfo(
                    sfApplication.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package info cannot be read.
            return 0;
        }
    }

    /**
     * The app's own files on external storage, or internal ones where there is none.
     */
    public static File getStorageDir(Activity activity) {
        // Returns null when external storage is unavailable; the internal files directory is used
        // then.
        File dir = activity.getExternalFilesDir(null);
        return dir != null ? dir : activity.getFilesDir();
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // The grant lets the installer read the file. NEW_TASK starts the installer as its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
