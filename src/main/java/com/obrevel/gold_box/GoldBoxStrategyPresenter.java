/*
 * Loads the strategy screen. The loading layout shows first, and the model fetch runs on the
 * environment executor. The result is then posted to the environment handler, which binds
 * model.strategyBean and shows the content, or shows the error layout.
 */
package com.obrevel.gold_box;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;

public class GoldBoxStrategyPresenter {

    public final GoldBoxStrategyActivity activity;
    public final GoldBoxStrategyModel model;

    public GoldBoxStrategyPresenter(GoldBoxStrategyActivity activity) {
        this.activity = activity;
        this.model = new GoldBoxStrategyModel();
    }

    public void loadData() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchStrategy();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is judged from the returned response, while the data comes from
                        // the model field set during the same call.
                        if (response.isSuccess()) {
                            activity.bindData(model.strategyBean);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public static GoldBoxStrategyActivity getActivity(GoldBoxStrategyPresenter presenter) {
        return presenter.activity;
    }
}
