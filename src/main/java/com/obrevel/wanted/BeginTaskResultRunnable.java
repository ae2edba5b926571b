/*
 * Runs on the main thread and passes the task held by the BeginTaskRunnable that posted it,
 * together with the begin-task reply Bundle, to the detail activity's handleSubmitResult.
 */
package com.obrevel.wanted;

import android.os.Bundle;

public class BeginTaskResultRunnable implements Runnable {
    public final BeginTaskRunnable outer;
    public final Bundle bundle;

    public BeginTaskResultRunnable(BeginTaskRunnable outer, Bundle bundle) {
        this.outer = outer;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            outer.presenter.activity.handleSubmitResult(outer.task, bundle);
        } catch (Exception ex) {

        }
    }
}
