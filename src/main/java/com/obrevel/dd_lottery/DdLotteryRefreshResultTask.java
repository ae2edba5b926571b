/*
 * Applies a refresh result on the handler thread. On success it clicks a tab and shows the success
 * layout; on failure it shows the error layout. The tab choice depends on the models only when the
 * refresh showed the loading layout.
 */
package com.obrevel.dd_lottery;

import analytics.ApiResponse;

public class DdLotteryRefreshResultTask implements Runnable {
    public final DdLotteryRefreshTask task;
    public final ApiResponse response;

    public DdLotteryRefreshResultTask(DdLotteryRefreshTask task, ApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            // On a full reload, pick the tab from ticket and previous-win state
            if (task.showLoading) {
                // Checks run in order. Tab 2 is clicked when only firstModel has a second ticket.
                // Otherwise the selected tab is clicked if firstModel's previous draw won, or else
                // tab 2 if secondModel's previous draw won. If none of these hold, the selected
                // tab is clicked. With both models holding a second ticket, the choice falls
                // through to the win checks.
                if (task.presenter.model.firstModel.haveTicket2() && !task.presenter.model.secondModel.haveTicket2()) {
                    task.presenter.activity.tab2Button.performClick();
                } else if (task.presenter.model.firstModel.previousInfo != null && task.presenter.model.firstModel.previousInfo.win()) {
                    task.presenter.activity.performSelectedTabClick();
                } else if (task.presenter.model.secondModel.previousInfo != null && task.presenter.model.secondModel.previousInfo.win()) {
                    task.presenter.activity.tab2Button.performClick();
                } else {
                    task.presenter.activity.performSelectedTabClick();
                }
            } else {
                task.presenter.activity.performSelectedTabClick();
            }
            task.presenter.activity.showSuccessLayout();
        } else {
            task.presenter.activity.showErrorLayout();
        }
    }
}
