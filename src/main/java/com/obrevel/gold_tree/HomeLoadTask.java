/*
 * Worker-side half of a home load: it fetches home data for treeType through the presenter's model
 * and posts a HomeLoadResultTask holding itself and the response. The result task reads the
 * presenter and showLoading back from this task.
 */
package com.obrevel.gold_tree;

import app.AppEnvironmentHolder;
import analytics.ApiResponse;

public class HomeLoadTask implements Runnable {
    public final GoldTreePresenter presenter;
    public final int treeType;
    /**
     * Carries the isAnimLanding flag from loadHome.
     */
    public final boolean showLoading;

    public HomeLoadTask(GoldTreePresenter presenter, int treeType, boolean showLoading) {
        this.presenter = presenter;
        this.treeType = treeType;
        this.showLoading = showLoading;
    }

    public void run() {
        final ApiResponse response = presenter.model.fetchHome(treeType);
        AppEnvironmentHolder.getEnvironment().getHandler().post(new HomeLoadResultTask(this, response));
    }
}
