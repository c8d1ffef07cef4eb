/*
 * Creates, on first use, one object owning a started background thread named "db", a handler on
 * that thread's looper and one database helper; callers post database work to the handler so it
 * runs in order.
 */
package com.zenvidor.hongyan.android.db;

import android.content.Context;
import android.os.HandlerThread;

/**
 * One database helper and one database thread for the whole app.
 */
public class DbManager {
    private static DbManager instance;
    private final DbHandler handler;
    private final BeautyDbHelper dbHelper;

    private DbManager(Context context) {
        HandlerThread thread = new HandlerThread("db");
        thread.start();
        handler = new DbHandler(thread);
        // The application context is kept so the process-long singleton does not hold on to an
        // activity.
        dbHelper = new BeautyDbHelper(context.getApplicationContext());
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public DbHandler getHandler() {
        return handler;
    }

    public BeautyDbHelper getDbHelper() {
        return dbHelper;
    }
}
