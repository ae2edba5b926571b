/*
 * Background half of task loading: fetches task info by id through the model, which keeps the
 * parsed task. It then posts the response with the showLoading flag to the main handler via
 * LoadTaskResultRunnable.
 */
package com.obrevel.wanted;

import analytics.ApiResponse;
import com.obrevel.application.MyApp;

public class LoadTaskRunnable implements Runnable {
    public final WantedTaskDetailPresenter presenter;
    public final String taskId;
    public final boolean showLoading;

    public LoadTaskRunnable(WantedTaskDetailPresenter presenter, String taskId, boolean showLoading) {
        this.presenter = presenter;
        this.taskId = taskId;
        this.showLoading = showLoading;
    }

    @Override
    public void run() {
        final ApiResponse response = presenter.model.loadTaskInfo(taskId);
        MyApp.mainHandler.post(new LoadTaskResultRunnable(this, response));
    }
}
