package lib.tasks.model;

import com.obrevel.model.DailyTaskItem;

import java.util.List;

/**
 * The daily task list as the server sends it: the failed tasks and the already-downloaded tasks.
 */
public class DailyTaskData {
    public List<DailyTaskItem> failedTasks;
    public List<DailyTaskItem> wasDownloadTasks;
}
