package access;

import android.content.SharedPreferences;

import app.util.GuidePrefs;

/**
 * One-time flags (a guide already shown, an access prompt already made), kept in the guide
 * preferences so that clearing the guides clears them too.
 */
public class AccessChecker {

    public static final String KEY_SCREENSHOT_GUIDE = "access_screenshot_guide";
    public static final String KEY_SCREENSHOT_TASK_LIST_GUIDE = "access_screenshot_task_list_guide";
    public static final String USAGE_ACCESS = "access_usage_stats";
    public static final String KEY_APP_STORE_TASK = "access_app_store_task";

    public SharedPreferences prefs = GuidePrefs.getPrefs();

    public boolean isRecorded(String key) {
        return prefs.getBoolean(key, false);
    }

    public void record(String key) {
        prefs.edit().putBoolean(key, true).apply();
    }

    /**
     * Returns whether the flag was already recorded, and records it, so only the first call
     * returns false.
     */
    public boolean checkAccess(String key) {
        boolean recorded = isRecorded(key);
        if (!recorded) {
            record(key);
        }
        return recorded;
    }

    public boolean check(String key) {
        return checkAccess(key);
    }
}
