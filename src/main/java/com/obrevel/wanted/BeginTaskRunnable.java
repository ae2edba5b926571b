/*
 * Runs on the executor and calls the model's begin request for the task id. It then posts the
 * returned Bundle to the main handler inside a BeginTaskResultRunnable, so the activity is only
 * touched on the UI thread.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import com.obrevel.application.MyApp;

public class BeginTaskRunnable implements Runnable {
    public final WantedTaskDetailPresenter presenter;
    public final WantedTaskBean task;

    public BeginTaskRunnable(WantedTaskDetailPresenter presenter, WantedTaskBean task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void run() {
        final Bundle bundle = presenter.model.beginTask(task.id);
        MyApp.mainHandler.post(new BeginTaskResultRunnable(this, bundle));
    }
}
