/*
 * Opens the ctk.db SQLite file and, only when the file is first created, makes the three tables
 * whose SQL lives in the column classes.
 */
package com.ixriza.ctk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ctk.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; onUpgrade is empty, so
     * raising it alone alters no table.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(EventColumns.CREATE_TABLE_SQL);
        db.execSQL(ClientEventColumns.CREATE_TABLE_SQL);
        db.execSQL(AddressColumns.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
