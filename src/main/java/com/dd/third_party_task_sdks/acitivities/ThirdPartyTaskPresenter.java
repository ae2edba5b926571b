package com.dd.third_party_task_sdks.acitivities;

import android.app.Activity;
import android.view.View;

import com.obrevel.model.ThirdPartyTaskBean;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import app.AppEnvironmentHolder;
import app.sdk.OffersWall;

/**
 * Loads the task walls through ThirdPartyTaskMoreLoader and opens the wall of a tapped row: the
 * Xianwan wall for its type, the offer wall for the others.
 */
public class ThirdPartyTaskPresenter implements View.OnClickListener {
    public ThirdPartyTaskView view;
    public ThirdPartyTaskMoreLoader loader;

    public ThirdPartyTaskPresenter(ThirdPartyTaskView view) {
        this.view = view;
        loader = new ThirdPartyTaskMoreLoader();
    }

    public void loadData() {
        view.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String code = loader.loadTasks();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(code)) {
                            view.showSuccessLayout();
                            view.setListData(loader.taskList);
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Row taps; the row's tag is its ViewHolder, set by the adapter. Category rows do nothing.
     */
    @Override
    public void onClick(View v) {
        ThirdPartyTaskBean task = ((ThirdPartyTaskAdapter.ViewHolder) v.getTag()).task;
        if (task == null || task.isCategory()) {
            return;
        }
        Activity activity = view.getContext();
        if (task.isXianWan()) {
            XWAdSdk.showADList(activity);
        } else {
            OffersWall.showOffers(activity);
        }
    }
}
