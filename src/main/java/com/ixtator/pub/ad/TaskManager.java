/*
 * Keeps a process-wide in-memory cache of tasks and of package names with status 1, both loaded
 * from TaskStore, and sends every write through the store. Each write sets a dirty flag, and the
 * next read reloads both caches through refreshIfNeeded when that flag is set or either cache is
 * empty. Incoming task JSON is parsed with app config defaults and then inserted or updated. Usage
 * time is credited to the cached task of a listed package and saved once more than 10 units have
 * built up since the last save. Completed tasks trigger a feedback call to the ads service.
 */
package com.ixtator.pub.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ixtator.pub.AppConfig;
import com.ixtator.pub.service.AdsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskManager {
	private Context context;
	/**
	 * Both keys and values are package names whose install_status row has status 1, despite the
	 * field name.
	 */
	private HashMap taskIds = new HashMap();
	private ArrayList tasks = new ArrayList();
	private boolean dirty = false;
	private static TaskManager instance;
	
	private TaskManager(Context context){
		// Holding the application context keeps the long-lived singleton from referring to a
		// shorter-lived context.
		this.context = context.getApplicationContext();
	}
	
	public static TaskManager getInstance(Context context){
		if(instance == null){
			instance = new TaskManager(context);
		}
		
		return instance;
	}

	
	/**
	 * Config values are set before parsing, so the task JSON can override them. A known task id is
	 * updated in the store and a new one is inserted; both paths record install status 0 for the
	 * ad app. Returns null if parsing fails or anything throws.
	 */
	private TaskInfo2 parseTask(String taskValue, AppConfig config) {
		try {
			TaskInfo2 item = new TaskInfo2();
			
			if(config != null){
				item.setDevAppId(config.getAppID());
				item.setDevSecretKey(config.getSecretKey());
				item.setAppName(config.getDevAppName());
				item.setDevClientUserId(config.getClientUserID());
				item.setDevPlaceId(config.getPlaceID());
			}
			
			boolean ok = item.parseFromJson(taskValue, "");
			if(ok){
				TaskInfo2 oldItem = findTaskById(item.getTaskId());
				if(oldItem != null){
					// updateTaskInfo writes only the info column, so a task that is sent again
					// keeps its saved period column.
					TaskStore.getInstance(context).updateTaskInfo(item);
					saveInstallRecord(item);
					markDirty();
				}else{
					saveTask(item);
				}

				return item;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Rebuilds tasks from every stored task row and taskIds from status-1 packages, swapping each
	 * collection under its own lock.
	 */
	private void reloadCache() {
		ArrayList taskList = TaskStore.getInstance(context).loadAllTasks();
		synchronized (tasks) {
			tasks.clear();
			
			for(int i = 0;i < taskList.size();i++){
				TaskInfo2 task = (TaskInfo2) taskList.get(i);
				tasks.add(task);
			}
		}
		
		synchronized (taskIds) {
			taskIds.clear();

			ArrayList pkgList = TaskStore.getInstance(context).loadInstalledPackages();
			for (int i = 0; i < pkgList.size(); i++) {
				String pkg = (String) pkgList.get(i);
				taskIds.put(pkg, pkg);
			}
		}
	}
	
	private void saveInstallRecord(TaskInfo2 task){
		TaskStore.getInstance(context).saveInstallStatus(task.getAdAppId(), task.getPackageName(), 0);
		markDirty();
	}
	
	/**
	 * Because an empty cache also forces a reload, every call queries the database again while
	 * there are no stored tasks or no status-1 packages.
	 */
	private void refreshIfNeeded(){
		int size1 = 0;
		int size2 = 0;
			
		synchronized (taskIds) {
			size1 = taskIds.size();
		}

		synchronized (tasks) {
			size2 = tasks.size();
		}

		if (size2 == 0 || size1 == 0 || dirty) {
			reloadCache();
		}
			
		dirty = false;
	}
	
	private void reportPeriodIfDue(TaskInfo2 task) {
		if (task == null) {
			return;
		}

		// Example: lastPeriod 0 and totalPeriod 11 give 11 > 10, so the period is saved and
		// snapshotted; at exactly 10 nothing is saved yet.
		if (task.getTotalPeriod() - task.getLastPeriod() > 10) {
			savePeriod(task);
		}
	}
	
	private void markDirty() {
		dirty = true;
	}

	private void savePeriod(TaskInfo2 task) {
		if (task == null) {
			return;
		}

		TaskStore.getInstance(context).updatePeriod(task);
		task.snapshotPeriod();
	}

	public int getTaskCount() {
		refreshIfNeeded();
		return tasks.size();
	}

	/**
	 * Accepts a JSON array of task objects or a single task object; if parsing as an array throws,
	 * the whole string is parsed as one task. Every element is processed, and the first task
	 * parsed successfully is returned.
	 */
	public TaskInfo2 loadTasks(String taskValue, AppConfig config) {
		if (taskValue == null) {
			return null;
		}

		TaskInfo2 result = null;

		try {
			JSONArray jsonArray = new JSONArray(taskValue);

			for (int i = 0; i < jsonArray.length(); i++) {
				String item = jsonArray.getString(i);
				TaskInfo2 task = parseTask(item, config);
				if (result == null && task != null) {
					result = task;
				}
			}

			return result;
		} catch (JSONException e) {
			return parseTask(taskValue, config);
		}
	}

	/**
	 * Only packages in the status-1 cache are credited. Tasks are tried in list order and the
	 * first with a matching package takes the time, so each call credits at most one task, which
	 * is also returned.
	 */
	public TaskInfo2 updateTaskPeriod(String packageName,String verifier,int periodTime) {
		if (packageName == null) {
			return null;
		}

		refreshIfNeeded();

		if (taskIds.containsKey(packageName)) {
			TaskInfo2 result = null;
			for(Iterator it = this.tasks.iterator();it.hasNext();){
				TaskInfo2 task = (TaskInfo2) it.next();
				
				if (task.recordPeriod(packageName, verifier, periodTime)) {
					reportPeriodIfDue(task);
					result = task;
					break;
				}
			}
			
			return result;
		}

		return null;
	}

	public void deleteTask(String taskId) {
		int ret = TaskStore.getInstance(context).deleteTask(taskId);

		// The cache is marked stale only when a row was actually removed.
		if (ret != 0) {
			markDirty();
		}
	}

	public void updateInstallStatus(String packageName, boolean install) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		refreshIfNeeded();

		// true is stored as status 1 and false as status 2, for every row with this package.
		TaskStore.getInstance(context).updateInstallStatus(packageName, install);
		markDirty();
	}

	public boolean saveTask(TaskInfo2 task) {
		long id = TaskStore.getInstance(context).insertTask(task);
		saveInstallRecord(task);

		markDirty();
		return id != -1L;
	}

	/**
	 * Only checks and notifies; the task is neither deleted nor reset here, so calling this again
	 * on the same task sends the feedback again.
	 */
	public boolean notifyIfCompleted(TaskInfo2 task,boolean total) {
		if (task == null) {
			return false;
		}

		boolean result = task.isCompleted(total);
		if (result) {
			AdsService.callAdsServiceFeedBack(context, task.getTaskId());
		}

		return result;
	}

	/**
	 * Zero skips everything. Deleting inside the loop only marks the cache dirty, so the list
	 * being iterated does not shrink while the loop runs. Afterwards, install rows with status 2
	 * are removed.
	 */
	public void purgeExpiredTasks(long localTime) {
		if (localTime == 0L) {
			return;
		}

		refreshIfNeeded();

		for (int i = 0; i < tasks.size(); i++) {
			TaskInfo2 item = (TaskInfo2) tasks.get(i);

			long activeDate = item.getActiveDate();
			int effectiveDays = item.getEffectiveDays();

			// Both sides are multiplied by 1000, so localTime and activeDate must share a unit,
			// and effectiveDays * 24L moves the sum to long before it can overflow. Example:
			// activeDate 1000, effectiveDays 1 gives 87,400,000; localTime 87401 gives 87,401,000,
			// which is past it, so the task is deleted.
			if (localTime * 1000L > activeDate * 1000L + effectiveDays * 24L
					* 3600000L) {
				deleteTask(item.getTaskId());
			}
		}

		TaskStore.getInstance(context).deleteCompletedInstalls();
		markDirty();
	}

	public TaskInfo2 loadTask(String taskValue) {
		return loadTasks(taskValue, null);
	}

	public boolean isTaskCached(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		refreshIfNeeded();

		if (taskIds.containsKey(packageName)) {
			return true;
		}

		return false;
	}

	public TaskInfo2 findTaskById(String taskId) {
		refreshIfNeeded();

		for (int i = 0; i < tasks.size(); i++) {
			TaskInfo2 item = (TaskInfo2) tasks.get(i);
			// Cached tasks always have a non-empty task id, because loadAllTasks drops rows
			// without one.
			if (item.getTaskId().equals(taskId)) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Returns the first task with this package, whether or not the package has status 1.
	 */
	public TaskInfo2 findTaskByPackageName(String packageName) {
		refreshIfNeeded();

		for (int i = 0; i < tasks.size(); i++) {
			TaskInfo2 item = (TaskInfo2) tasks.get(i);
			if (item.getPackageName().equals(packageName)) {
				return item;
			}
		}

		return null;
	}

	public boolean containsTask(String packageName) {
		refreshIfNeeded();

		if (taskIds.containsKey(packageName)) {
			return true;
		} else {
			return false;
		}
	}
}
