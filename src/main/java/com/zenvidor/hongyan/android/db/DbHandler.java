package com.zenvidor.hongyan.android.db;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs database work in order on its own thread.
 */
public class DbHandler extends Handler {

    /**
     * The thread must already be started, or getLooper has no looper to give.
     */
    DbHandler(HandlerThread thread) {
        super(thread.getLooper());
    }
}
