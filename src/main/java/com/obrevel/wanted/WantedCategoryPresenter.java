/*
 * Loads categories for the category screen. It shows the loading layout only when asked, runs
 * WantedCategoryLoader on the app executor, then posts to the main handler, which either binds the
 * list and shows content or shows the error layout.
 */
package com.obrevel.wanted;

import analytics.ApiResponse;

import com.obrevel.application.MyApp;

public class WantedCategoryPresenter {
    public WantedCategoryLoader loader;
    public WantedTaskCategoryActivity activity;

    public WantedCategoryPresenter(WantedTaskCategoryActivity activity) {
        this.activity = activity;
        loader = new WantedCategoryLoader();
    }

    public void load(boolean showLoading) {
        if (showLoading) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = loader.loadCategories();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // loadCategories assigns loader.categoryList exactly when the response
                            // succeeds, so this read depends on the success check above it.
                            activity.setData(loader.categoryList.categoryList);
                            activity.showSuccessLayout();
                        }else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
