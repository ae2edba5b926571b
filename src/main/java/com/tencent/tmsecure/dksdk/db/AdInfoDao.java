/*
 * Stores ad records in the "txAdInfo" table of the shared database opened through JlbbzDbHelper,
 * with orderId acting as the record key. getInstance keeps one DAO and saves the context in a
 * static field. Building the DAO creates the table if it is absent, and the query and write
 * methods later open the database with that saved context. save chooses between UPDATE and INSERT
 * by calling check first, so orderId stays unique only while rows are written through save. Every
 * method catches its own exceptions and prints or logs them instead of throwing.
 */
package com.tencent.tmsecure.dksdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.tmsecure.dksdk.Bean.TxAdInfo;
import com.tencent.tmsecure.dksdk.util.ToolUtil;

public class AdInfoDao {

    /**
     * Shared by all callers and set only on the first getInstance call.
     */
    public static AdInfoDao instance;
    /**
     * Context used by every method except create; only getInstance assigns it, the public
     * constructor does not.
     */
    public static Context mContext;
    public static final String TABLE_NAME = "txAdInfo";


    public AdInfoDao(Context context) {
        create(context);
    }

    /**
     * Synchronized so that concurrent first calls still build one DAO; later calls ignore their
     * context argument and return the existing instance.
     */
    public static synchronized AdInfoDao getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new AdInfoDao(mContext);
        }

        return instance;
    }

    public boolean check(TxAdInfo upInfo) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT count(*) FROM " + TABLE_NAME + " WHERE orderId=? ";
            JlbbzDbHelper dbh = JlbbzDbHelper.getInstance(mContext);
            SQLiteDatabase sqLiteDatabase = dbh.getReadableDatabase();
            // The + "" turns the orderId into text, so a null id becomes the string "null" rather
            // than a null bind argument.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{upInfo.getOrderId() + ""});
            // count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds
            // the match count; for example, two rows with the same orderId give 2, and the result
            // is true.
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            if (count > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }


    /**
     * Runs the same query as check but takes the orderId text directly; a null id makes rawQuery
     * reject the bind argument, and the catch turns that into false.
     */
    public boolean checkByOrderId(String id) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT count(*) FROM " + TABLE_NAME + " WHERE orderId=? ";
            JlbbzDbHelper dbh = JlbbzDbHelper.getInstance(mContext);
            SQLiteDatabase sqLiteDatabase = dbh.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{id});
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            if (count > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Matches on AdPackageName instead of orderId, so several ads from one package all lead to a
     * single true.
     */
    public boolean checkByPackage(String pack) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT count(*) FROM " + TABLE_NAME + " WHERE AdPackageName=? ";
            JlbbzDbHelper dbh = JlbbzDbHelper.getInstance(mContext);
            SQLiteDatabase sqLiteDatabase = dbh.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{pack });
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            if (count > 0) {
                exist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Every column is varchar, and there is no primary key or unique constraint, so uniqueness of
     * orderId depends entirely on save.
     */
    private void create(Context context) {
        try {
            // IF NOT EXISTS keeps repeated construction harmless once the table exists.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(adname " + "varchar(100),AdPackageName varchar(80),appPackName varchar(50),productId varchar(50),AdType varchar(50),coin_num varchar(20),channelId varchar(50),orderId varchar(50)" + ")";
            JlbbzDbHelper mh = JlbbzDbHelper.getInstance(context);
            SQLiteDatabase db = mh.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes all rows but keeps the table, so later saves go straight to INSERT.
     */
    public void delete() {
        try {
            String sql = "DELETE FROM " + TABLE_NAME ;
            ToolUtil.log("delete  sql =" + sql);
            JlbbzDbHelper mh = JlbbzDbHelper.getInstance(mContext);
            SQLiteDatabase db = mh.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException e) {
            ToolUtil.log("deletedelete  =" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only the constructor recreates the table, and getInstance builds it once, so after a drop
     * check returns false and save fails into its catch until a new AdInfoDao is built.
     */
    public void deleteTable() {
        try {
            String sql = "drop table " + TABLE_NAME ;
            ToolUtil.log("deleteTable  sql =" + sql);
            JlbbzDbHelper mh = JlbbzDbHelper.getInstance(mContext);
            SQLiteDatabase db = mh.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException e) {
            ToolUtil.log("deleteTable  =" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Upsert keyed by orderId: a stored orderId has its other seven columns overwritten, otherwise
     * a new row is inserted. Both branches bind values in the order of their column lists, with
     * orderId last.
     */
    public void save(TxAdInfo upInfo) {
        try {
            if (check(upInfo)) {
                String sql = "UPDATE " + TABLE_NAME + " SET adname=?,AdPackageName=?,appPackName=? ,productId=?,AdType=?,coin_num=?,channelId=? WHERE orderId=?";
                JlbbzDbHelper dm = JlbbzDbHelper.getInstance(mContext);
                SQLiteDatabase db = dm.getWritableDatabase();
                db.execSQL(sql, new Object[]{upInfo.getADname(), upInfo.getAdPackageName(), upInfo.getAppPackName(), upInfo.getProductId(), upInfo.getAdType(), upInfo.getCoinNum(), upInfo.getChannelId(), upInfo.getOrderId()});
            } else {
                String sql = "INSERT INTO " + TABLE_NAME + "(" + "adname,AdPackageName,appPackName,productId,AdType,coin_num,channelId,orderId" + ") VALUES (?,?,?,?,?,?,?,?)";
                JlbbzDbHelper dm = JlbbzDbHelper.getInstance(mContext);
                SQLiteDatabase db = dm.getWritableDatabase();
                db.execSQL(sql, new Object[]{upInfo.getADname(), upInfo.getAdPackageName(), upInfo.getAppPackName(), upInfo.getProductId(), upInfo.getAdType(), upInfo.getCoinNum(), upInfo.getChannelId(), upInfo.getOrderId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToolUtil.log("save  =" + e.getMessage());
        }
    }


}
