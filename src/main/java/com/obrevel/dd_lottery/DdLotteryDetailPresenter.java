/*
 * Loads one lottery detail for the activity. It shows the loading layout and runs the request on
 * the environment's executor. It then posts back to the environment's handler, which shows the
 * result with the success layout, or shows the error layout. The parsed history lives on the
 * request object and is read only after a success.
 */
package com.obrevel.dd_lottery;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;

public class DdLotteryDetailPresenter {

    public DdLotteryDetailActivity activity;

    public DdLotteryDetailRequest request;

    public DdLotteryDetailPresenter(DdLotteryDetailActivity activity) {
        this.activity = activity;
        this.request = new DdLotteryDetailRequest();
    }

    public void loadDetail() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the id is read from the activity when the task
                // runs, not when loadDetail is called.
                final ApiResponse response = request.fetchDetail(activity.getId());
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // fetchDetail sets history only on success, so this is the one branch
                            // where it holds the bean from this call.
                            activity.showResult(request.history);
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
