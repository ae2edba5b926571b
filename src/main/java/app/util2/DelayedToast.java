package app.util2;

import com.obrevel.application.MyApp;

/**
 * A long toast shown once after a delay.
 */
public class DelayedToast {

    public static void showDelayed(final String msg, int delaySeconds) {
        MyApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(msg);
            }
        }, delaySeconds * 1000L);
    }
}
