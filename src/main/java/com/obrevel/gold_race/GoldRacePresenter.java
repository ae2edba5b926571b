/*
 * Drives the main gold race screen. It fetches race data and submits entries through the
 * repository on the environment's executor, then posts results to the handler to update the
 * activity. A successful engage triggers a quiet reload, so the screen shows the new entry. The
 * repository's model field carries data from the background fetch to the main-thread callback.
 */
package com.obrevel.gold_race;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

public class GoldRacePresenter {
    public GoldRaceActivity activity;
    public GoldRaceRepository repository;

    public GoldRacePresenter(GoldRaceActivity activity){
        this.activity = activity;

        repository = new GoldRaceRepository();
    }

    /**
     * Passing false keeps the current content visible during a refresh instead of switching to the
     * loading layout; a failure still shows the error layout.
     */
    public void loadData(boolean showLoadingLayout){
        if(showLoadingLayout){
            activity.showLoadingLayout();
        }

        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = repository.fetchGoldRace();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(response.isSuccess()){
                            // repository.model was just set by the fetch that succeeded, so these
                            // bindings use the fresh response.
                            activity.bindEntry1(repository.model.entryBean1);
                            activity.bindEntry2(repository.model.entryBean2);
                            activity.bindModel(repository.model);

                            activity.showSuccessLayout();
                        }else{
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a blocking waiting dialog, sends the period's id, and dismisses the dialog on either
     * outcome. On success it shows the period's target gold and overTime, then reloads without the
     * loading layout. On failure it toasts the server's message.
     */
    public void engage(final GoldRacePeriodBean period) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = repository.engageGoldRace(period.id);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if(response.isSuccess()){
                            activity.showEngageSuccessDialog(period.targetGold,period.overTime);
                            loadData(false);
                        }else{
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
