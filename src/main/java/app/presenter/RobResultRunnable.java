/*
 * Main-thread step after RobTaskRunnable: it hands the checked task and its result Bundle to the
 * view's onQuotaStatus, and any exception thrown there is caught and dropped.
 */
package app.presenter;

import android.os.Bundle;

public class RobResultRunnable implements Runnable {

    public final RobTaskRunnable runnable;
    public final Bundle bundle;

    public RobResultRunnable(RobTaskRunnable runnable, Bundle bundle) {
        this.runnable = runnable;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            runnable.callback.view.onQuotaStatus(runnable.bean, bundle);
        } catch (Exception e) {

        }
    }
}
