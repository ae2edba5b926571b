/*
 * Wraps the SQLite database in a process-wide singleton and maps tasks and install records to
 * rows. TaskInfo2.toJson and toPeriodJson output is encoded with DeviceUtils and kept in the info
 * and period columns of one app_info row per task id; loadAllTasks decodes both and rebuilds
 * TaskInfo2 objects. install_status rows link an ad app id to a package and a status: 0 when first
 * recorded, 1 or 2 after updateInstallStatus with true or false.
 */
package com.ixtator.pub.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixtator.pub.utils.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskStore {
	private Context context;
	private SQLiteDatabase db;
	private static TaskStore instance;
	
	private TaskStore(Context context){
		this.context = context.getApplicationContext();
	}
	
	public static TaskStore getInstance(Context context){
		if(instance == null){
			instance = new TaskStore(context);
		}
		
		return instance;
	}
	
	/**
	 * replace overwrites any row with the same ad_app_id instead of adding a second one; an empty
	 * id returns -1 without touching the database.
	 */
	private long insertInstallStatus(String adAppId,String packageName,int status){
		if(TextUtils.isEmpty(adAppId)) return -1L;
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ad_app_id", adAppId);
		cv.put("package_name", packageName);
		cv.put("status", status);
		
		return db.replace("install_status",null, cv);
	}
	
	
	/**
	 * Each write method returns -1 for a task lacking a task id, request id or package name.
	 */
	private boolean isTaskValid(TaskInfo2 info){
		if(info == null) return false;
		
		String taskId = info.getTaskId();
		if(TextUtils.isEmpty(taskId)) return false;
		
		String taskRequestId = info.getTaskRequestId();
		if(TextUtils.isEmpty(taskRequestId)) return false;
		
		String packageName = info.getPackageName();
		if(TextUtils.isEmpty(packageName)) return false;
		
		return true;
	}

	/**
	 * Returns the number of rows changed, which is 0 when no row for this task id exists; the
	 * period column is left as it was.
	 */
	public int updateTaskInfo(TaskInfo2 info){
		if(!isTaskValid(info)) return -1;
		
		JSONObject json = info.toJson();
		if(json == null) return -1;
		
		String value = json.toString();
		String encodedValue = DeviceUtils.encodeString(value);
		
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("task_id", info.getTaskId());
		cv.put("info", encodedValue);
		
		return db.update("app_info", cv, "task_id=?", new String[]{info.getTaskId()});
	}
	
	public int deleteTask(String taskId){
		return getDatabase().delete("app_info","task_id=?", new String[]{taskId});
	}
	
	/**
	 * Changes every row with this package name, across all ad app ids, and returns how many rows
	 * changed.
	 */
	public int updateInstallStatus(String packageName,boolean install){
		SQLiteDatabase db = getDatabase();
		
		ContentValues cv = new ContentValues();
		int status = 1;
		if(!install){
			status= 2;
		}
		
		cv.put("status", status);
		
		return db.update("install_status",cv,"package_name=?",new String[]{packageName});
	}
	
	
	/**
	 * Example: a package already has a status-1 row under another ad app id, so saving status 0
	 * for a new id writes status 1. If the query throws, the given status is written unchanged.
	 */
	public long saveInstallStatus(String adAppId,String packageName,int status){
		if(TextUtils.isEmpty(adAppId)) return -1L;
		
		SQLiteDatabase db = getDatabase();
		Cursor c = null;
		
		try {
			// Keep the installed status if this package already has one recorded
			if(status != 1){
				c = db.query("install_status", null, "package_name=?", new String[]{packageName}, null, null, null);
				if(c != null){
					while(c.moveToNext()){
						int _status = c.getInt(c.getColumnIndex("status"));
						if(_status == 1){
							status = 1;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}finally{
			if(c != null){
				c.close();
			}
		}
		
		return insertInstallStatus(adAppId,packageName,status);
	}
	
	
	/**
	 * A row whose info yields no task id is deleted while the cursor is still open; any exception
	 * ends the scan, and the rows read so far are returned.
	 */
	public ArrayList loadAllTasks(){
		SQLiteDatabase db = getDatabase();
		ArrayList result = new ArrayList();
		Cursor c = null;
		
		try {
			c = db.query("app_info", null, null, null, null, null, null);
			if(c != null){
				while(c.moveToNext()){
					String taskInfo = c.getString(c.getColumnIndex("info"));
					String taskPeriod = c.getString(c.getColumnIndex("period"));
					TaskInfo2 item = new TaskInfo2();
					
					taskInfo = DeviceUtils.decodeString(taskInfo);
					taskPeriod = DeviceUtils.decodeString(taskPeriod);
					item.parseFromJson(taskInfo, taskPeriod);
					
					if(!TextUtils.isEmpty(item.getTaskId())){
						result.add(item);
					}else{
						deleteTask(c.getString(c.getColumnIndex("task_id")));
					}
				}
			}
		} catch (Exception e) {
		}finally{
			if(c!= null){
				c.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Removes every install row with status 2.
	 */
	public int deleteCompletedInstalls(){
		return getDatabase().delete("install_status","status=?",new String[]{String.valueOf(2)});
	}

	
	/**
	 * Writes only the period column and returns 0 if the task's row has not been inserted yet.
	 */
	public int updatePeriod(TaskInfo2 info){
		if(!isTaskValid(info)) return -1;
		
		JSONObject json = info.toPeriodJson();
		if(json == null) return -1;
		
		String value = json.toString();
		String encodedValue = DeviceUtils.encodeString(value);
		
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("task_id", info.getTaskId());
		cv.put("period", encodedValue);
		
		return db.update("app_info", cv, "task_id=?", new String[]{info.getTaskId()});
	}
	
	
	/**
	 * SQLite REPLACE deletes any row with the same task id before inserting, so a period column
	 * saved earlier ends up NULL, since it is not among these values.
	 */
	public long insertTask(TaskInfo2 info){
		if(!isTaskValid(info)) return -1L;
		
		JSONObject json = info.toJson();
		if(json == null) return -1L;
		
		String value = json.toString();
		
		String encodedValue = DeviceUtils.encodeString(value);
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("task_id", info.getTaskId());
		cv.put("info", encodedValue);
		
		return db.replace("app_info",null, cv);
	}
	
	
	
	/**
	 * A package with several status-1 rows appears once for each row.
	 */
	public ArrayList loadInstalledPackages(){
		SQLiteDatabase db = getDatabase();
		ArrayList result = new ArrayList();
		
		Cursor c = null;
		try {
			c = db.query("install_status", null, "status=?", new String[]{String.valueOf(1)}, null, null, null);
			if(c != null){
				while(c.moveToNext()){
					String pkg = c.getString(c.getColumnIndex("package_name"));
					result.add(pkg);
				}
			}
		} catch (Exception e) {
		}finally{
			if(c != null){
				c.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Opens the database on first use and again after it has been closed; every method goes
	 * through here instead of holding its own handle.
	 */
	public SQLiteDatabase getDatabase(){
		if(db == null || !db.isOpen()){
			db = new TaskDbHelper(context).getWritableDatabase();
		}
		
		return db;
	}
}
