/*
 * Runs BdAdLoader on the environment's executor, then posts the outcome through its handler to a
 * BdAdView, switching from the loading layout to success or error. The Bundle carries only the
 * flag and message; the list and float-view data are read from the loader's fields.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.os.Bundle;

import app.AppEnvironmentHolder;
import app.util2.ToastUtils;

public class BdAdPresenter {
    public BdAdView view;
    public BdAdLoader loader;

    public BdAdPresenter(BdAdView view) {
        this.view = view;
        loader = new BdAdLoader();
    }

    public void loadAds() {
        view.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bundle data = loader.loadAds();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Bundle.getBoolean gives false for an absent key, so any failed or
                        // aborted load takes the else branch.
                        if(data.getBoolean("ISSUCCESS")) {
                            view.showSuccessLayout();
                            view.setData(loader.adList);
                            view.showFloatView(loader.showFloatView, loader.floatViewImgUrl);
                        } else {
                            ToastUtils.showLong(data.getString("msg"));
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
