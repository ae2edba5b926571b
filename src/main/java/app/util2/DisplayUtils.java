package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obrevel.application.MyApp;

/**
 * Screen density and sizes of the application's display, and dp to pixel conversion.
 */
public class DisplayUtils {

    private static DisplayUtils instance;

    public static synchronized DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    public float getDensity() {
        return MyApp.getInstance().getResources().getDisplayMetrics().density;
    }

    /** Density-independent pixels to pixels, rounded. */
    public int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    /** Height of the app's area, without the system bars that the display metrics leave out. */
    public int getHeight() {
        return MyApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /** Full width of the display in pixels, system bars included. */
    public int getRealWidth() {
        return getRealMetrics().widthPixels;
    }

    /** Full height of the display in pixels, system bars included. */
    public int getRealHeight() {
        return getRealMetrics().heightPixels;
    }

    private DisplayMetrics getRealMetrics() {
        WindowManager wm = (WindowManager) MyApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
