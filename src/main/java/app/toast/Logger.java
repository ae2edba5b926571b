package app.toast;

import android.util.Log;

/**
 * Logcat output of the ad module, by tag: info and verbose at their own levels, everything else
 * at debug level.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
