/*
 * Worker-thread step of grabbing a task: it asks TaskQtyChecker for the quantity and expiry status
 * of the bean's task_id, then posts that Bundle to the main handler inside RobResultRunnable.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.model.ScreenshotTaskBean;

import app.pager.TaskQtyChecker;

public class RobTaskRunnable implements Runnable {

    public final TaskManageCallback callback;
    public final ScreenshotTaskBean bean;

    public RobTaskRunnable(TaskManageCallback callback, ScreenshotTaskBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(bean.task_id);

        MyApp.mainHandler.post(new RobResultRunnable(this, bundle));

    }
}
