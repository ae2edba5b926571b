/*
 * Applies a task-info response on the main thread. A successful reply with no message shows the
 * task the model just stored, and a successful reply with a message toasts it and finishes the
 * page. A failed reply shows the error layout.
 */
package com.obrevel.wanted;

import analytics.ApiResponse;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class LoadTaskResultRunnable implements Runnable {
    public final LoadTaskRunnable outer;
    public final ApiResponse response;

    public LoadTaskResultRunnable(LoadTaskRunnable outer, ApiResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            if (StringUtils.isEmpty(response.getMessage())) {
                outer.presenter.showTask(outer.presenter.model.task, outer.showLoading);
            } else {
                ToastUtils.showLong(response.getMessage());
                outer.presenter.activity.finish();
            }
            // Runs in both success branches, including after finish() has been called above.
            outer.presenter.activity.showSuccessLayout();
        } else {
            outer.presenter.activity.showErrorLayout();
        }
    }
}
