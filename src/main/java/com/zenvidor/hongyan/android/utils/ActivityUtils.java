package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Reads the application's meta-data from the manifest; starts the image crop.
 */
public class ActivityUtils {

    public static int getMetaInt(String key) {
        return metaData().getInt(key);
    }

    public static String getMetaString(String key) {
        return metaData().getString(key);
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
        activity.startActivityForResult(intent, 6709);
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
