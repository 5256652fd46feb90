/*
 * Names the address table and its columns and builds the SQL that creates it: an autoincrement _id
 * plus domain and ip text columns, which EventStore fills with encrypted strings.
 */
package com.ixriza.ctk.database;

import android.provider.BaseColumns;

public class AddressColumns implements BaseColumns {
    public static final String TABLE_NAME = "address";

    /**
     * 网络连接目标域名
     * <P>Type: TEXT</P>
     */
    public static final String COLUMN_DOMAIN = "domain";
    /**
     * 域名对应的IP
     * <P>Type: TEXT</P>
     */
    public static final String COLUMN_IP = "ip";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_DOMAIN + " TEXT, "
            + COLUMN_IP + " TEXT"
            +")";
}
