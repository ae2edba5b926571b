package app.store.task;

import android.os.Bundle;

/**
 * Delivers a task-grab result to the view on the main thread, reaching it through the
 * RobTaskRunnable's presenter and bean.
 */
public class RobResultRunnable implements Runnable {
    public final RobTaskRunnable robTask;
    public final Bundle bundle;

    public RobResultRunnable(RobTaskRunnable robTask, Bundle bundle) {
        this.robTask = robTask;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            robTask.presenter.view.onStartTaskResult(robTask.bean, bundle);
        } catch (Exception e) {
        }
    }
}
