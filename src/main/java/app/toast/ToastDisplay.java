package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast that each message replaces, so quick messages do not queue up. Callable from any
 * thread; the toast is shown on the main thread.
 */
public class ToastDisplay {

    public Context context;
    public Toast toast;
    public Handler handler = new Handler(Looper.getMainLooper());

    public ToastDisplay(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showMessage(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
