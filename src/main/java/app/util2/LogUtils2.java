package app.util2;

import android.util.Log;

import com.obrevel.application.MyApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logcat logging under one tag, and a log file (log.txt in the app's external files
 * directory, else its files directory) for what must survive the process.
 */
public class LogUtils2 {

    public static final String TAG = "obrevel";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfoTagged(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void logInfoException(Throwable e) {
        Log.i(TAG, Log.getStackTraceString(e));
    }

    public static void logErrorException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    /** Appends one line, prefixed with the current time, to the log file. */
    public static synchronized void appendToFile(String msg) {
        File dir = MyApp.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApp.getInstance().getFilesDir();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "appendToFile", e);
        }
    }

    public static void writeExceptionToFile(Throwable e) {
        appendToFile(Log.getStackTraceString(e));
    }
}
