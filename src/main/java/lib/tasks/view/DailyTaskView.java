package lib.tasks.view;

import com.obrevel.model.DailyTaskItem;

import java.util.List;

import lib.tasks.model.DailyTaskData;

/**
 * What the daily task screen shows for DailyTaskPresenter: the loading, error and content panes,
 * the claim progress and the two task lists.
 */
public interface DailyTaskView {

    void updateEmptyView(DailyTaskData data);

    void showNetError();

    void showLoading();

    void showContent();

    void dismissProgress();

    void showProgress();

    void showFailedTasks(List<DailyTaskItem> data);

    void showWasDownloadTasks(List<DailyTaskItem> data);
}
