/*
 * Screen state watcher for an activity. register subscribes one receiver to the user-present and
 * screen-off broadcasts and unregister removes it, so the two calls must come in pairs. Each
 * broadcast goes to the listener set most recently, or to no one if none is set.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user unlocks the device and when the screen goes off.
 */
public class ScreenUnlockHelper {
    private final Activity activity;
    private UnlockListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener can be set or replaced at any time; broadcasts that arrive before one
            // is set are dropped.
            if (listener == null) {
                return;
            }
            // The filter admits only two actions, so anything other than user-present is
            // screen-off and counts as a lock.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                listener.onUnlock();
            } else {
                listener.onLock();
            }
        }
    };

    public interface UnlockListener {
        void onUnlock();

        void onLock();
    }

    public ScreenUnlockHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is registered on the activity, so unregister must run before the activity
        // is destroyed.
        activity.registerReceiver(receiver, filter);
    }

    public void unregister() {
        // Calling this without a matching register, or calling it twice, makes Android throw
        // IllegalArgumentException.
        activity.unregisterReceiver(receiver);
    }
}
