/*
 * Presenter for the task progress page. load fetches the timeline for the activity's taskId and
 * shows its completeList and task state, or the error layout. audit and dispute each show a
 * waiting dialog, send a type, a reason and the activity's local images through the repository on
 * the executor, then reload with the loading layout on success or toast the message. Both read
 * repository.timelineModel indirectly, so they depend on an earlier successful load.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import analytics.ApiResponse;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * 悬赏任务进度页面
 */
public class WantedTaskTimelinePresenter {

    public WantedTaskTimelineActivity activity;
    public WantedTaskTimelineRepository repository;

    public WantedTaskTimelinePresenter(WantedTaskTimelineActivity activity) {
        this.activity = activity;
        this.repository = new WantedTaskTimelineRepository();
    }

    /**
     * With false the loading layout is skipped, but the result layout is still shown.
     */
    public void load(final boolean needUpdateUI) {
        if (needUpdateUI) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // taskId is read from the activity on the worker thread.
                final ApiResponse response = repository.fetchTimeline(activity.taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // The progress list is updated before the task state, both from the
                            // freshly stored timelineModel.
                            activity.updateProgressList(repository.timelineModel.completeList);
                            activity.updateTaskState(repository.timelineModel);

                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs a prior successful load, since repository.audit reads the stored timeline's id.
     */
    public void audit(final String type, final String reason) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = repository.audit(type, reason, activity.getLocalImagePathsWithID());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {
                        }
                        if (bundle.getBoolean("ISSUCCESS")) {
                            // Reloading with true swaps the page to the loading layout and then to
                            // the refreshed timeline.
                            load(true);
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as audit, but posts through repository.dispute to the dispute endpoint.
     */
    public void dispute(final String type, final String reason) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = repository.dispute(type, reason, activity.getLocalImagePathsWithID());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {
                        }
                        if (bundle.getBoolean("ISSUCCESS")) {
                            load(true);
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
