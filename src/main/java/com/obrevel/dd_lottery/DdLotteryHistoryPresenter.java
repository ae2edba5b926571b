/*
 * Loads the history lists for the activity's type on the executor thread. It then posts back to
 * the handler to select the default tab and show the success layout, or to show the error layout.
 * The lists stay in the request's fields; only the success flag decides what is shown here.
 */
package com.obrevel.dd_lottery;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;

public class DdLotteryHistoryPresenter {

    public DdLotteryHistoryActivity activity;

    public DdLotteryListRequest request;

    public DdLotteryHistoryPresenter(DdLotteryHistoryActivity activity) {
        this.activity = activity;
        this.request = new DdLotteryListRequest();
    }

    public void loadHistory() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The type is read from the activity on the executor thread, when the task runs.
                final ApiResponse response = request.fetchList(activity.getType());
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.selectDefaultTab();
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
