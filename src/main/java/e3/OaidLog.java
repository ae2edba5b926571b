package e3;

import android.util.Log;

/**
 * Log output of the OAID lookup.
 */
public class OaidLog {

    public static void log(Throwable e) {
        Log.w("OAID", e);
    }
}
