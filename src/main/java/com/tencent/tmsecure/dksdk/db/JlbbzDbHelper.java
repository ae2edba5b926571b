/*
 * Single SQLiteOpenHelper for the "jlbbz" database at version 1. The constructor reads the static
 * context, so getInstance assigns mContext before constructing. onCreate and onUpgrade do nothing,
 * which leaves table creation to DAOs such as AdInfoDao.
 */
package com.tencent.tmsecure.dksdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JlbbzDbHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1; //-- 升级版本 （onUpgrade回调）

    public static final String DB_NAME = "jlbbz";

    public static JlbbzDbHelper instance;
    public static Context mContext;

    public JlbbzDbHelper() {
        super(mContext, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that only one helper exists; contexts passed on later calls are ignored.
     */
    public static synchronized JlbbzDbHelper getInstance(Context ctx) {
        if (instance == null) {
            mContext = ctx;
            instance = new JlbbzDbHelper();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
