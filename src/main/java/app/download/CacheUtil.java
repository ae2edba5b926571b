package app.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data the task SDK caches for the current user (task info, unfinished tries, page values), in
 * the SDK's preferences file, where the task page's stored values also go; a change of user or
 * app clears it at once.
 */
public class CacheUtil {
    public static final String FILE = "hnmzqjtrwtasksdk";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
