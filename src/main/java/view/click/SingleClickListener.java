/*
 * Click listener base that runs doClick for the first click and drops later ones until a re-enable
 * task posted to the main looper has run.
 */
package view.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
    /**
     * Static, so it is shared by every listener. A click on one view blocks clicks on all other
     * views that use this class until the re-enable task runs.
     */
    public static boolean enabled = true;

    // Ignores further clicks until the main looper has run the re-enable task
    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Posted before doClick runs. When onClick runs on the main thread, the task can only
            // execute after doClick returns.
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
