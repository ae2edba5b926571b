package app.util2;

import android.os.Looper;
import android.widget.Toast;

import com.obrevel.application.MyApp;

/**
 * Shows toasts with the application context. Callable from any thread: off the main thread the
 * toast is posted to it.
 */
public class ToastUtils {

    public static void showLong(String msg) {
        showWithDuration(msg, Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        showWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showWithDuration(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.getInstance(), msg, duration).show();
        } else {
            MyApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApp.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
