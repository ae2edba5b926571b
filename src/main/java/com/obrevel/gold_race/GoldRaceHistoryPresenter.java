/*
 * Runs the history fetch on the environment's executor and posts the result through its handler,
 * where the activity's views are updated. One loader is kept across loads, and its history field
 * carries data from the background thread to the callback.
 */
package com.obrevel.gold_race;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;

public class GoldRaceHistoryPresenter {
    public GoldRaceHistoryActivity activity;
    public GoldRaceHistoryLoader loader;

    public GoldRaceHistoryPresenter(GoldRaceHistoryActivity activity){
        this.activity = activity;

        loader = new GoldRaceHistoryLoader();
    }

    /**
     * Shows the loading layout first. On success it passes the loader's history to showHistory
     * before switching to the success layout; otherwise it shows the error layout.
     */
    public void loadData(){
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = loader.loadHistory();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(response.isSuccess()){
                            activity.showHistory(loader.history);

                            activity.showSuccessLayout();
                        }else{
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
