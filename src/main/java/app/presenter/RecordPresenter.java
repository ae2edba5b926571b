/*
 * Loads withdrawal info for WithdrawRecord1CNYActivity with WithdrawInfoLoader on MyApp's
 * executor, then shows success or error after posting to MyApp.mainHandler.
 */
package app.presenter;

import com.obrevel.activity.WithdrawRecord1CNYActivity;
import com.obrevel.application.MyApp;

import analytics.ApiResponse;

import app.pager.WithdrawInfoLoader;

public class RecordPresenter {

    public WithdrawRecord1CNYActivity view;
    public WithdrawInfoLoader model;

    public RecordPresenter(WithdrawRecord1CNYActivity view) {
        this.view = view;
        model = new WithdrawInfoLoader();
    }

    public void loadRecords(){
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchWithdrawInfo();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The returned ApiResponse decides the outcome, but the rows come from
                        // model.withdrawInfo, which the view receives after the success layout is
                        // shown.
                        if (response.isSuccess()) {
                            view.showSuccessLayout();
                            view.setData(model.withdrawInfo);
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
