/*
 * Runs on the executor to check the quantity and expiry of the bean's task through TaskQtyChecker,
 * then posts a RobResultRunnable carrying the resulting Bundle to the main thread.
 */
package app.store.task;

import android.os.Bundle;

import com.obrevel.AppStoreTask.AppStoreTaskBean;
import com.obrevel.application.MyApp;

import app.pager.TaskQtyChecker;

public class RobTaskRunnable implements Runnable {
    public final AppStoreTaskPresenter presenter;
    public final AppStoreTaskBean bean;

    public RobTaskRunnable(AppStoreTaskPresenter presenter, AppStoreTaskBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void run() {
        final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(bean.task_id);
        MyApp.mainHandler.post(new RobResultRunnable(this, bundle));
    }
}
