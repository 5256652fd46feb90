/*
 * Static helpers over an open SQLiteDatabase: insert fills a row from an EventModel and writes
 * back the new id, loadLogs turns rows back into models, and countLogs counts rows by event name.
 * A null database makes each helper that takes one do nothing, returning an empty list or zero.
 * The three write helpers differ only in the target table: saveLog and saveLogs write to the
 * client-event table, writeLogs to the event table that loadLogs and countLogs read.
 */
package com.ixriza.ctk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.ctk.model.EventModel;
import com.ixriza.ctk.util.CTKLogUtil;

import java.util.ArrayList;

/** Reads and writes event rows for EventStore. */
class EventLogStore {

    static void reportInsertError(String what, String stackTrace, EventModel eventModel) {
        CTKLogUtil.logError("insert " + what + " failed: " + stackTrace);
    }

    static ArrayList<EventModel> loadLogs(SQLiteDatabase db, int limit) {
        ArrayList<EventModel> list = new ArrayList<>();
        if (db == null) {
            return list;
        }
        // Selects only rows with status 0, ordered by _ID ascending so the oldest come first, at
        // most limit rows: with 120 pending rows and a limit of 50, the 50 lowest ids return. The
        // cursor is closed by try-with-resources even when reading fails.
        try (Cursor cursor = db.query(EventColumns.TABLE_NAME, null, EventColumns.COLUMN_STATUS + " = ?",
                new String[]{"0"}, null, null, EventColumns._ID, String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                EventModel eventModel = new EventModel();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // and that reaches the caller, since only closing is handled here.
                eventModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow(EventColumns._ID)));
                eventModel.setTimeMillis(cursor.getLong(cursor.getColumnIndexOrThrow(EventColumns.COLUMN_TS)));
                eventModel.setData(cursor.getString(cursor.getColumnIndexOrThrow(EventColumns.COLUMN_DATA)));
                eventModel.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(EventColumns.COLUMN_STATUS)));
                list.add(eventModel);
            }
        }
        return list;
    }

    static void saveLog(SQLiteDatabase db, EventModel eventModel) {
        insert(db, ClientEventColumns.TABLE_NAME, eventModel);
    }

    static void saveLogs(SQLiteDatabase db, ArrayList<EventModel> eventModels) {
        for (EventModel eventModel : eventModels) {
            insert(db, ClientEventColumns.TABLE_NAME, eventModel);
        }
    }

    static void writeLogs(SQLiteDatabase db, ArrayList<EventModel> eventModels) {
        for (EventModel eventModel : eventModels) {
            insert(db, EventColumns.TABLE_NAME, eventModel);
        }
    }

    /**
     * Matches the event name inside the stored data text: for "login" the pattern is
     * %"what":"login"%, so a row counts only if its text holds that exact key and value with no
     * space after the colon. Rows of any status count.
     */
    static long countLogs(SQLiteDatabase db, String eventName) {
        if (db == null) {
            return 0;
        }
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + EventColumns.TABLE_NAME + " WHERE "
                + EventColumns.COLUMN_DATA + " LIKE ?", new String[]{"%\"what\":\"" + eventName + "\"%"});
    }

    private static void insert(SQLiteDatabase db, String table, EventModel eventModel) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(EventColumns.COLUMN_TS, eventModel.getTimeMillis());
        values.put(EventColumns.COLUMN_DATA, eventModel.getData());
        values.put(EventColumns.COLUMN_STATUS, eventModel.getStatus());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value becomes the model's id.
        eventModel.setId(db.insert(table, null, values));
    }
}
