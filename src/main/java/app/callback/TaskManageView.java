/*
 * Declares a view contract on top of StateLayoutView that takes an image URL string, a count, a
 * TaskDataStore for two of its calls, a TaskManageTaskItem list and a HomeEntryBean.
 */
package app.callback;

import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.TaskManageTaskItem;

import java.util.List;

import app.pager.TaskDataStore;
import app.shortcut.StateLayoutView;

public interface TaskManageView extends StateLayoutView {
    void resetWxGroupQr(String img_url);
    void setNeedSignTaskNumber(int needSignTaskNumber);
    void resetSignTaskPager(TaskDataStore dataStore);
    void resetTaskViewpager(List<TaskManageTaskItem> data);
    void resetFloatEntry(HomeEntryBean entry);
    void showNoToBeActivatedLayout(TaskDataStore data);
}
