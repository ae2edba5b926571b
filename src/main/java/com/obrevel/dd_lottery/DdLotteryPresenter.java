/*
 * Drives the main lottery screen. Each refresh stops the running countdowns, shows the loading
 * layout only when asked, and hands the fetch to a refresh task on the executor.
 */
package com.obrevel.dd_lottery;

import app.AppEnvironmentHolder;

public class DdLotteryPresenter {

    public DdLotteryActivity activity;

    public DdLotteryModelRequest model;

    public DdLotteryPresenter(DdLotteryActivity activity) {
        this.activity = activity;
        this.model = new DdLotteryModelRequest();
    }

    public void refresh(boolean clickToShowHistory) {
        // Stops the current models' countdowns before fetchModel replaces them with new ones.
        model.stopCountdowns();
        if (clickToShowHistory) {
            activity.showLoadingLayout();
        }
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new DdLotteryRefreshTask(this, clickToShowHistory));
    }

}
