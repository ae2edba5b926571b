/*
 * Keeps one lazily created cache of tasks whose countdown has started. addAndStartTasks starts
 * countdowns on the environment's handler and keeps only the tasks that report a start; clearTasks
 * stops and drops them all.
 */
package app.pager;

import com.ff.common.model.TaskManageTaskItem;

import app.AppEnvironmentHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskManageCache {

    public List<TaskManageTaskItem> tasks = new ArrayList<>();

    public static TaskManageCache instance = null;

    public static TaskManageCache getInstance() {
        if (instance == null) {
            synchronized (TaskManageCache.class) {
                if (instance == null) {
                    instance = new TaskManageCache();
                }
            }
        }
        return instance;
    }


    public void addAndStartTasks(final List<TaskManageTaskItem> addTasks) {
        // 开启计时
        if (null != addTasks && !addTasks.isEmpty()) {
            AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    for (TaskManageTaskItem task : addTasks) {
                        if (task.startCountDown()) {
                            tasks.add(task);
                        }
                    }
                }

            });
        }
    }

    /**
     * 清空已开始任务
     */
    public void clearTasks() {
        for (TaskManageTaskItem task : this.tasks) {
            task.stopCountDown();
        }
        // Each tracked task is stopped before the list is emptied.
        this.tasks.clear();
    }
}
