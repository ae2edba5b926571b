/*
 * Presenter for the bounty task manage list: load fetches the manage data through the repository
 * on the executor from AppEnvironmentHolder and, on its handler, shows the balance, the list and
 * the success layout, or the error layout. updateEmptyView shows the activity's empty view for a
 * null or empty list and hides it otherwise.
 */
package com.obrevel.wanted;

import android.view.View;

import java.util.List;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;

/**
 * 悬赏任务管理
 */
public class WantedTaskManagePresenter {

    public WantedTaskManageActivity activity;
    public WantedTaskManageRepository repository;

    public WantedTaskManagePresenter(WantedTaskManageActivity activity) {
        this.activity = activity;
        this.repository = new WantedTaskManageRepository();
    }

    /**
     * checkUI only controls the loading layout; the success or error layout is shown either way.
     */
    public void load(final boolean checkUI) {
        if (checkUI) {
            activity.showLoadingLayout();
        }
        // Uses the AppEnvironmentHolder executor and handler rather than MyApp's, with the same
        // worker-then-main-thread split.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = repository.fetchManage();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // manageModel is read only after isSuccess, which is when the
                            // repository has stored it.
                            activity.setBalance(repository.manageModel.balance);
                            activity.updateList(repository.manageModel);

                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void updateEmptyView(List list) {
        // null and empty are treated alike, both showing the empty view.
        if (list == null || list.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
