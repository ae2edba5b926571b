/*
 * Runs image tasks on one shared thread pool and lets only one task per key be registered at a
 * time. A task whose key is already registered goes into a waiting queue instead. Cancelling a key
 * unregisters it and frees the waiting task for that key. Keys leave pendingTasks only through
 * cancel.
 */
package com.ff.imgloader;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageTaskManager {
	public ThreadPoolExecutor executor = null;
	public BlockingQueue<Runnable> taskQueue = null;
	public HashMap<String, ImageTask> pendingTasks = new HashMap<>();
	public ConcurrentLinkedQueue<ImageTask> waitingTasks = new ConcurrentLinkedQueue<>();
	public static ImageTaskManager instance = null;

	public ImageTaskManager() {
		this.taskQueue = new LinkedBlockingQueue<>();
		// With an unbounded LinkedBlockingQueue, the pool never grows past its 5 core threads,
		// because extra tasks queue instead of adding threads. CallerRunsPolicy therefore applies
		// only when the executor rejects a task.
		this.executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, this.taskQueue,
				new ThreadPoolExecutor.CallerRunsPolicy());
	}

	public synchronized static ImageTaskManager getInstance() {
		if (instance == null) {
			instance = new ImageTaskManager();
		}
		return instance;
	}

	public final boolean registerTask(ImageTask task) {
		if (!this.pendingTasks.containsKey(task.key)) {
			this.pendingTasks.put(task.key, task);
			return true;
		}
		return false;
	}

	public void execute(Runnable command) {
		try {
			this.executor.execute(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean submit(ImageTask task) {
		try {
			// A new key is registered and executed, returning true. A duplicate key is queued in
			// waitingTasks and returns false.
			if (registerTask(task)) {
				this.executor.execute(task);
				return true;
			} else {
				this.waitingTasks.add(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public synchronized boolean cancel(String key) {
		boolean result = false;
		ImageTask task = this.pendingTasks.remove(key);
		if (task == null) {
			for (ImageTask s : this.waitingTasks) {
				if (s == null || s.key == null) {
					continue;
				}
				if (s.key.equals(key)) {
					result = this.waitingTasks.remove(s);
					break;
				}
			}
		} else {
			// executor中，runnable无法立即停止
			result = true;
			// This takes the task out only while it is still waiting in taskQueue. The method
			// reports true whether or not that removal succeeds.
			this.executor.remove(task);
		}
		// At most one waiting task is promoted per cancel: the first one whose key is no longer
		// registered. It is removed from the queue before submit, so submit registers it instead
		// of queuing it again.
		for (ImageTask s : this.waitingTasks) {
			if (!this.pendingTasks.containsKey(s.key)) {
				this.waitingTasks.remove(s);
				this.submit(s);
				break;
			}
		}
		return result;
	}
}
