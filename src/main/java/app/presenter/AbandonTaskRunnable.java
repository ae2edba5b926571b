/*
 * Worker-thread half of abandoning a task: it calls the model's abandonTask with the stored task
 * ID, then posts the resulting Bundle to the main handler inside AbandonResultRunnable.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

public class AbandonTaskRunnable implements Runnable {

    public final TaskManageCallback callback;
    public final String taskID;
    public final boolean hasLaunchedApp;

    public AbandonTaskRunnable(TaskManageCallback callback, String taskID, final boolean hasLaunchedApp) {
        this.callback = callback;
        this.taskID = taskID;
        this.hasLaunchedApp = hasLaunchedApp;
    }

    @Override
    public void run() {
        //网络请求 删除我的任务
        final Bundle bundle = callback.model.abandonTask(taskID);
        // The view is only touched after this post, so dismissing the dialog and any toast happen
        // on the main thread.
        MyApp.mainHandler.post(new AbandonResultRunnable(this, bundle));
    }
}
