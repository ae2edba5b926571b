/*
 * Reads single values from a private preferences file chosen by name, opening it on each call.
 */
package app.toast;

import android.content.Context;

/**
 * Reads values from a named preferences file.
 */
public class PrefUtils {

    /**
     * defValue comes back when the key is absent.
     */
    public static String getString(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getInt(Context context, String prefName, String key, int defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
