/*
 * Tracks which beauty uids the current account has greeted, backed by a database table, along with
 * today's greeting count from preferences. Construction posts a load to the database handler
 * thread that reads the account's rows into sentUids, reads the count, marks the cache loaded,
 * notifies a waiting ready callback and then writes out uids queued in the meantime. addUids
 * updates memory at once; before the load it only queues, and afterwards it posts a batch write.
 * Each batch is written on the handler thread in one transaction.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.CommonKeys;
import com.zenvidor.hongyan.android.data.DataManager;
import com.zenvidor.hongyan.android.db.BeautyDbHelper;
import com.zenvidor.hongyan.android.db.DbHandler;
import com.zenvidor.hongyan.android.db.DbManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.live.view.ReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于搭讪缓存
 */
public class SayHelloCache {
    /**
     * sentUids is the in-memory set of greeted uids, with no duplicates. pendingUids holds
     * additions made before the database load finished. Both are used under lock, as the load
     * runs on the handler thread.
     */
    private List<String> sentUids;
    private List<String> pendingUids;

    private DbHandler handler;
    private BeautyDbHelper dbHelper;

    private Object lock = new Object();
    private volatile boolean loaded = false;
    private ReadyCallback readyCallback;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SayHelloCache instance;
    // 当天搭讪数量
    private int sayHelloCount = 0;
    /**
     * The context is used only to reach DbManager; preferences are read with the application
     * context.
     */
    private SayHelloCache(Context context) {
        handler = DbManager.getInstance(context).getHandler();
        dbHelper = DbManager.getInstance(context).getDbHelper();

        sentUids = new ArrayList<>();
        pendingUids = new ArrayList<>();

        scheduleLoad();
    }

    public static SayHelloCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SayHelloCache.class) {
                if (instance == null) {
                    instance = new SayHelloCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * The ready callback is stored only if loading has not finished. Only one is kept, and a later
     * call replaces the earlier one. The check and the store hold the lock that markLoaded takes,
     * so a callback stored before the load finishes is seen by it.
     */
    public void setReadyCallback(ReadyCallback readyCallback) {
        // A null callback is ignored rather than stored.
        if (readyCallback == null) return;
        synchronized (lock) {
            if (isLoaded()) {
                readyCallback.onReady();
            } else {
                this.readyCallback = readyCallback;
            }
        }
    }

    private boolean isLoaded() {
        boolean loaded;
        synchronized (lock) {
            loaded = SayHelloCache.this.loaded;
        }
        return loaded;
    }

    private void markLoaded() {
        synchronized (lock) {
            loaded = true;
        }
    }

    private void scheduleLoad() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadFromDatabase();
            }
        });
    }

    private void loadFromDatabase() {
        // The uid is read when the load runs on the handler thread, not when the cache was
        // created.
        String uid = AccountManager.getInstance().getAccountInfo().getUid();
        // With an empty uid no query runs and sentUids keeps only what addUids put there, but the
        // count is still read and the cache is still marked loaded.
        if (!TextUtils.isEmpty(uid)){
            Cursor cursor = dbHelper.getReadableDatabase().query(BeautyDbHelper.SAY_HELLO_TABLE, null, "uid=?", new String[] {uid}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                int beautyUidColumn = cursor.getColumnIndex("beauty_uid");

                if (cursor.moveToFirst()) {
                    do {
                        String beautyUid = cursor.getString(beautyUidColumn);

                        synchronized (lock) {
                            // addUids may already have inserted this uid before the load reached
                            // it, so the check keeps the list free of duplicates.
                            if (!sentUids.contains(beautyUid)) {
                                sentUids.add(beautyUid);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        // Keyed by today's key, so the count reads 0 when nothing has been stored for the current
        // day.
        sayHelloCount = DataManager.getInstance(sfApplication.getContext(), "preference_sayhello", Context.MODE_PRIVATE).getInt(CommonKeys.getTodayKey(), 0);
        markLoaded();

        // The callback is posted through sfApplication rather than run here on the handler thread,
        // and the field is checked again when the runnable runs.
        if (readyCallback != null) {
            sfApplication.post(new Runnable() {
                @Override
                public void run() {
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                }
            });
        }

        // Flushes any additions made during loading. The copy is taken because the list is cleared
        // right after posting; the lock keeps addUids from adding between the two.
        synchronized (lock) {
            if (pendingUids.size() > 0) {
                saveUidsToDatabase(new ArrayList<>(pendingUids));
                pendingUids.clear();
            }
        }
    }

    /**
     * True as soon as addUids returns, even before the row reaches the database.
     */
    public boolean containsUid(String uid) {
        synchronized (lock) {
            return sentUids.contains(uid);
        }
    }

    /**
     * Example: addUids("a", "b") before loading puts both in sentUids and pendingUids with no
     * write, and the load later flushes [a, b]; after loading, addUids("a", "c") with "a" known
     * queues only "c" and posts a one-item batch.
     */
    public void addUids(String... uids) {
        // isLoaded, called below while this lock is held, takes it again; Java monitors are
        // reentrant, so it does not block.
        synchronized (lock) {
            for (String uid : uids) {
                if (!sentUids.contains(uid)) {
                    sentUids.add(uid);
                    pendingUids.add(uid);
                }
            }

            // 未加载完成时保留待写入项，加载完成后再写入数据库
            if (isLoaded() && pendingUids.size() > 0) {
                saveUidsToDatabase(new ArrayList<>(pendingUids));
                pendingUids.clear();
            }
        }
    }

    /**
     * Receives its own copy, so clearing pendingUids after the call does not affect the posted
     * write.
     */
    private void saveUidsToDatabase(final List<String> uids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                // The account uid is read when the write runs, so rows go to whichever account is
                // logged in at that moment.
                String uid = AccountManager.getInstance().getAccountInfo().getUid();
                for (String beautyUid : uids) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("uid", uid);
                    contentValues.put("beauty_uid", beautyUid);

                    // replace inserts the row, or replaces an existing one that clashes with it on
                    // a unique constraint, so writing a stored pair again does not fail.
                    db.replace(BeautyDbHelper.SAY_HELLO_TABLE, null, contentValues);
                }
                // Marking success before endTransaction commits the whole batch; ending without it
                // would roll every row back.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        });
    }

    /**
     * 清空缓存并释放单例
     */
    public static void clearInstance() {
        // A running load or a posted write is not cancelled; only the lists are emptied, and the
        // next getInstance starts a new load.
        if (instance != null) {
            instance.pendingUids.clear();
            instance.sentUids.clear();
            instance = null;
        }

    }

}
