package com.zenvidor.hongyan.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. SAY_HELLO_TABLE keeps which beauties (beauty_uid) each user (uid) has
 * greeted, one row per pair, so a replace of an existing pair is an upsert.
 */
public class BeautyDbHelper extends SQLiteOpenHelper {
    public static final String SAY_HELLO_TABLE = "say_hello";

    public BeautyDbHelper(Context context) {
        super(context, "beauty.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE pair makes a plain insert of an existing uid and beauty_uid fail, while a
        // replace keeps a single row.
        db.execSQL("CREATE TABLE " + SAY_HELLO_TABLE
                + " (uid TEXT NOT NULL, beauty_uid TEXT NOT NULL, UNIQUE (uid, beauty_uid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
