/*
 * Loads the account income log for its screen. It always shows the loading layout first, calls
 * WantedIncomeModel on the app executor, then on the main handler either binds the cached income
 * bean and shows content or shows the error layout.
 */
package com.obrevel.wanted;

import analytics.ApiResponse;
import com.obrevel.application.MyApp;

public class WantedIncomeDetailPresenter {
    public WantedTaskIncomeDetailActivity activity;
    public WantedIncomeModel model;

    public WantedIncomeDetailPresenter(WantedTaskIncomeDetailActivity activity) {
        this.activity = activity;
        model = new WantedIncomeModel();
    }

    public void loadIncomeDetail() {
        activity.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.loadIncome();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()){
                            // model.incomeBean is assigned only when loadIncome succeeds, which
                            // matches this branch.
                            activity.bindIncome(model.incomeBean);
                            activity.showSuccessLayout();
                        }else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
