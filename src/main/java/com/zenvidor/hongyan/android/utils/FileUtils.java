package com.zenvidor.hongyan.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files of picked and taken images.
 */
public class FileUtils {

    /** The file path of a file or media-store URI, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        // A file URI already holds its path, so only other schemes go to the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // A null cursor, no row, or a query throwing a RuntimeException all give null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new file for a camera picture or a crop, in the app's cache. */
    public static File createCameraFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name is a millisecond timestamp, so two calls in the same millisecond name the same
        // file.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
