/*
 * Thin wrapper that inserts, deletes, updates and queries a fixed "channel" table in the database
 * that SQLHelper provides. One instance is cached statically and opens a writable connection as
 * soon as it is built. It keeps that connection until close, which also clears the cached instance
 * so that the next getInstance reopens the database.
 */
package com.tencent.tmsecure.dksdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

    public SQLiteDatabase mSQLiteDatabase;
    public SQLHelper mSQLHelp;
    public Context mContext;
    public static DBUtil mInstance;

    public DBUtil(Context context) {
        this.mContext = context;
        this.mSQLHelp = new SQLHelper(context);
        this.mSQLiteDatabase = this.mSQLHelp.getWritableDatabase();
    }

    /**
     * Later calls return the cached instance and ignore their context.
     */
    public static DBUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBUtil(context);
        }

        return mInstance;
    }

    /**
     * Sets the helper and database to null, so any data method called on this object afterwards
     * throws NullPointerException; callers must fetch a fresh instance.
     */
    public void close() {
        this.mSQLHelp.close();
        this.mSQLHelp = null;

        this.mSQLiteDatabase.close();
        this.mSQLiteDatabase = null;

        mInstance = null;
    }

    public void deleteData(String whereClause, String[] whereArgs) {
        this.mSQLiteDatabase.delete("channel", whereClause, whereArgs);
    }

    public void insertData(ContentValues values) {
        this.mSQLiteDatabase.insert("channel", null, values);
    }

    /**
     * The returned cursor stays open; the caller owns it and must close it.
     */
    public Cursor selectData(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return this.mSQLiteDatabase.query("channel", columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void updateData(ContentValues values, String whereClause, String[] whereArgs) {
        this.mSQLiteDatabase.update("channel", values, whereClause, whereArgs);
    }
}
