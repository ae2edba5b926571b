/*
 * Opens database.db at version 1 and, when the file is first created, makes the channel table with
 * an autoincrement _id and the id, name, orderId and selected columns.
 */
package com.tencent.tmsecure.dksdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the "channel" table {@link DBUtil} reads and writes.
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    /**
     * SQLiteOpenHelper compares this with the stored version; a higher value would call onUpgrade
     * on existing databases instead of onCreate.
     */
    public static final int VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run without error when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, orderId INTEGER, selected INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
