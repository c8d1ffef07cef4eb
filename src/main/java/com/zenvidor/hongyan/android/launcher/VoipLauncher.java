package com.zenvidor.hongyan.android.launcher;

import android.app.Activity;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.voip.VoipCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

/**
 * Starts calls.
 */
public class VoipLauncher {

    /** Opens the call screen for the call (extra "voipBean"); its result comes back under requestCode. */
    public static void startCall(Activity activity, VoipBean voipBean, int requestCode) {
        Intent intent = new Intent(activity, VoipCallActivity.class);
        // VoipCallActivity reads the bean back under this same key, as a Serializable.
        intent.putExtra("voipBean", voipBean);
        activity.startActivityForResult(intent, requestCode);
    }
}
