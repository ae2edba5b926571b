/*
 * Loads the history screen. It shows the loading layout, then calls HistoryModel.fetchHistory on
 * the executor. On the handler it then either binds the model's bean and shows the success layout,
 * or shows the error layout.
 */
package com.obrevel.gold_tree;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;

/**
 * 聚宝树收益
 */
public class HistoryPresenter {
    public GoldTreeHistoryActivity activity;
    public HistoryModel model;

    public HistoryPresenter(GoldTreeHistoryActivity activity) {
        this.activity = activity;
        this.model = new HistoryModel();
    }

    public void loadHistory() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchHistory();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // historyBean is read only on success, which is exactly when
                            // fetchHistory assigned it from this response.
                            activity.bindHistoryData(model.historyBean);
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
