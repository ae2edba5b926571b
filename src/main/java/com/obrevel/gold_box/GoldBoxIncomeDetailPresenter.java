/*
 * Connects the income detail screen to its model. loadData shows the loading layout, runs the
 * fetch on the environment executor, then posts the outcome to the environment handler. There it
 * either binds the data and shows it, or shows the error layout.
 */
package com.obrevel.gold_box;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;

public class GoldBoxIncomeDetailPresenter {

    public final GoldBoxIncomeDetailActivity activity;
    public final GoldBoxIncomeDetailModel model;

    public GoldBoxIncomeDetailPresenter(GoldBoxIncomeDetailActivity activity) {
        this.activity = activity;
        this.model = new GoldBoxIncomeDetailModel();
    }

    public void loadData() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchIncomeDetail();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Binding reads model.detailBean, which the model sets only on success, so
                        // the bean comes from this same call whenever this branch runs.
                        if (response.isSuccess()) {
                            activity.bindData(model.detailBean);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public static GoldBoxIncomeDetailActivity getActivity(GoldBoxIncomeDetailPresenter presenter) {
        return presenter.activity;
    }
}
