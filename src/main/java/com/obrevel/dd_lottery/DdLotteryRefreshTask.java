/*
 * Runs the model fetch on the executor and posts a result task to the handler. The result task
 * reaches the presenter and showLoading through this object.
 */
package com.obrevel.dd_lottery;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;

public class DdLotteryRefreshTask implements Runnable {

    public final DdLotteryPresenter presenter;
    public final boolean showLoading;

    public DdLotteryRefreshTask(DdLotteryPresenter presenter, boolean clickToShowHistory) {
        this.presenter = presenter;
        // showLoading holds the same flag that decided whether refresh showed the loading layout.
        this.showLoading = clickToShowHistory;
    }

    @Override
    public void run() {
        final ApiResponse response = presenter.model.fetchModel();
        AppEnvironmentHolder.getEnvironment().getHandler().post(new DdLotteryRefreshResultTask(this, response));
    }
}
