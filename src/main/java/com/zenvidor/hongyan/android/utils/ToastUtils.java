/*
 * Shows short toasts on the application context; the resource-id form resolves its string and
 * hands it to the text form.
 */
package com.zenvidor.hongyan.android.utils;

import android.widget.Toast;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(sfApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(sfApplication.getContext().getString(resId));
    }
}
