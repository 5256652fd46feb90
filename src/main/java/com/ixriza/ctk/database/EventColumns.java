/*
 * Defines the event table, which holds a timestamp, an integer status and a data string per row
 * under an autoincrement _id. CREATE_TABLE_SQL is the statement that makes it, and EventStore
 * reads and writes it by these names.
 */
package com.ixriza.ctk.database;

import android.provider.BaseColumns;

public class EventColumns implements BaseColumns {
    public static final String TABLE_NAME = "event";

    /**
     * 事件时间
     * <P>Type: INTEGER</P>
     */
    public static final String COLUMN_TS = "ts";
    /**
     * 事件状态
     * <P>Type: INTEGER</P>
     */
    public static final String COLUMN_STATUS = "status";
    /**
     * 事件数据
     * <P>Type: TEXT</P>
     */
    public static final String COLUMN_DATA = "data";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TS + " INTEGER, "
            + COLUMN_STATUS + " INTEGER, "
            + COLUMN_DATA + " TEXT"
            +")";
}
