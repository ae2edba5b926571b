/*
 * Declares a callback contract with no super type. It receives a task list or a failure message,
 * per-item TaskItem callbacks, a question ID and a double unlock amount.
 */
package app.callback;

import com.ff.common.model.TaskItem;

import java.util.List;

public interface TaskListPresenter {

    void initNovice();

    void initTaskListView(List<TaskItem> data);

    void updateVerticalViewPagerBackground(int screenTask);

    void initTaskListFail(String msg);

    void resetBusinessViewState(TaskItem item);

    void onReadTask(TaskItem item);

    void onShareTask(TaskItem item);

    void onQuestionTask(String id);

    void resetArrowState();

    void businessViewSeleted();

    void resetUnlock_rewards_tv(double unlockMoney);

}
