/*
 * Opens the SQLite database behind the ad task store at schema version 1. On first creation it
 * makes two tables: app_info holds encoded task and period JSON keyed by task id, and
 * install_status holds a package name and an integer status keyed by ad app id.
 */
package com.ixtator.pub.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class TaskDbHelper extends SQLiteOpenHelper {
	
	public TaskDbHelper(Context context){
		super(context, "dtn_ad_sys.db", null, 1);
	}

	/**
	 * IF NOT EXISTS lets this run on a database that already has either table, and any SQL error
	 * is swallowed, so onCreate always returns normally.
	 */
	private void createTables(SQLiteDatabase db) {
		try {
			String createTableSql = "CREATE TABLE IF NOT EXISTS [app_info] (\n" +
			"[task_id] VARCHAR NOT NULL PRIMARY KEY, \n" +
			"[info] VARCHAR, \n" +
			"[period] VARCHAR);\n";
			db.execSQL(createTableSql);
			
			String createTableSql2 = "CREATE TABLE IF NOT EXISTS [install_status] (\n"
					+ "[ad_app_id] VARCHAR NOT NULL PRIMARY KEY, \n"
					+ "[package_name] VARCHAR, \n" + "[status] INT);\n";

			db.execSQL(createTableSql2);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
