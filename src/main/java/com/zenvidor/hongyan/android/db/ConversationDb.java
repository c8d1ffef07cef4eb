/*
 * A lazily created single helper over the "conversation" table, whose rows pair a uid with a
 * target id. sync remembers the uid and reloads that user's target ids into an in-memory list,
 * which getTargetIds hands out; delete removes one of that user's rows from the table. sync must
 * run before delete, as delete uses the remembered uid.
 */
package com.zenvidor.hongyan.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvidor.hongyan.android.application.sfApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The local table of conversation targets kept per user, with the target ids of the user last
 * synced cached in memory.
 */
public class ConversationDb extends SQLiteOpenHelper {
    private static ConversationDb instance;
    private final List<String> targetIds = new ArrayList<>();
    /**
     * The uid of the last sync, null before any sync.
     */
    private String uid;

    private ConversationDb() {
        super(sfApplication.getContext(), "conversation.db", null, 1);
    }

    public static synchronized ConversationDb getInstance() {
        if (instance == null) {
            instance = new ConversationDb();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE conversation (uid TEXT, target_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Reads the user's target ids into the cache. */
    public void sync(String uid) {
        this.uid = uid;
        // Emptied first so the list holds only this user's ids, even when the query finds none.
        targetIds.clear();
        // try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = getReadableDatabase().query("conversation", new String[] {"target_id"},
                "uid = ?", new String[] {uid}, null, null, null)) {
            while (cursor.moveToNext()) {
                targetIds.add(cursor.getString(0));
            }
        }
    }

    public void delete(String targetId) {
        // Works on the table only; the list from the last sync keeps its entries until sync runs
        // again.
        getWritableDatabase().delete("conversation", "uid = ? AND target_id = ?", new String[] {uid, targetId});
    }

    public List<String> getTargetIds() {
        // The live list itself, so a caller sees the next sync's contents in the same object.
        return targetIds;
    }
}
