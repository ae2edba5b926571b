/*
 * Loads the daily task lists and claims one task's reward. loadData stores the parsed lists in
 * data, receiveReward edits those same objects in place, and showData pushes them to the view. A
 * load shows showLoading and then showContent or showNetError. A claim shows showProgress and then
 * dismissProgress. A claim that succeeds before any successful load marks nothing and only toasts
 * the server's message.
 */
package lib.tasks.presenter;

import com.obrevel.model.DailyTaskItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.util2.ToastUtils;
import lib.tasks.model.DailyTaskData;
import lib.tasks.view.DailyTaskView;

/**
 * Loads the daily task list and claims a task's reward. Requests run on the environment executor,
 * the view is updated on the environment handler.
 */
public class DailyTaskPresenter {

    /**
     * The presenter holds the view for its lifetime, and the posted Runnables also capture it.
     */
    public DailyTaskView view;
    /**
     * Set only inside the handler Runnable after a successful load, and null until then. showData
     * dereferences it, so it must not run earlier.
     */
    public DailyTaskData data;

    public DailyTaskPresenter(DailyTaskView view) {
        this.view = view;
    }

    public void loadData() {
        view.showLoading();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // No parameters are sent. DailyTaskData.class tells ApiClient which type to parse
                // the answer's data into.
                final ApiResponse<DailyTaskData> response = ApiClient.request("/app/task/daily",
                        new HashMap<String, String>(), DailyTaskData.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A success with no parsed data counts as a network error, and data keeps
                        // any lists it held before.
                        if (response.isSuccess() && response.getParsedData() != null) {
                            data = response.getParsedData();
                            showData();
                            view.showContent();
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }

    /**
     * The answer's data is the amount earned; on success the item with this id is marked as
     * claimed in both lists and they are shown again.
     */
    public void receiveReward(final String id) {
        // dismissProgress is the first step of the posted Runnable, so the indicator closes on
        // success and failure alike.
        view.showProgress();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                CommonParams p = new CommonParams();
                // The id travels inside CommonParams, whose toString becomes the single "param"
                // field.
                p.put("id", id);
                params.put("param", p.toString());
                final ApiResponse<Double> response = ApiClient.request("/app/task/dailyReward", params, Double.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissProgress();
                        // Checks data rather than the amount. With no loaded lists there is
                        // nothing to mark, so even a successful answer falls through to the toast.
                        if (response.isSuccess() && data != null) {
                            // A missing amount becomes 0, so the matching item is still marked
                            // claimed, with money 0.
                            double money = response.getParsedData() == null ? 0 : response.getParsedData();
                            // Both lists are searched, and every item whose id matches is marked.
                            // showData then re-sends the edited lists.
                            markClaimed(data.failedTasks, id, money);
                            markClaimed(data.wasDownloadTasks, id, money);
                            showData();
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires data to be non-null. Both callers reach it only after setting data or checking it.
     */
    private void showData() {
        view.showFailedTasks(data.failedTasks);
        view.showWasDownloadTasks(data.wasDownloadTasks);
        view.updateEmptyView(data);
    }

    /**
     * A null list is skipped.
     */
    private static void markClaimed(List<DailyTaskItem> items, String id, double money) {
        if (items == null) {
            return;
        }
        for (DailyTaskItem item : items) {
            // A null id matches nothing because of the guard, and an item with a null id fails
            // equals and is left unchanged.
            if (id != null && id.equals(item.id)) {
                item.setStatusSuccess(money);
            }
        }
    }
}
