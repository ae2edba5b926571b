/*
 * Keeps the settings-screen switches and three shortcut app slots in the app's default shared
 * preferences, fetched through prefs() on every read and write. Each switch is one key with a
 * getter and a setter, while the slot methods join a key prefix with the slot number and store a
 * package name and an app name per slot. Setters use apply(), so a read right after a set already
 * sees the new value while the disk write finishes later. Alias methods share the keys of the
 * methods they call.
 */
package app.shortcut;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;
import com.ff.common.model.AppInfo;

/**
 * The user's switches from the settings screen, kept in the default preferences: lock screen,
 * message notification, shortcut launch with its three lock-screen app slots, the question-task
 * floating window and the daily sign reminder. Several are read under a second name by other
 * callers.
 */
public class NetworkStatus {

    /**
     * Key names as stored on disk; renaming one leaves the saved value unread, and the getter
     * falls back to its default.
     */
    public static final String KEY_LOCKSCREEN = "setting_lockscreen";
    public static final String KEY_MESSAGE_NOTIFICATION = "setting_message_notification";
    public static final String KEY_SHORTCUT_LAUNCH = "setting_shortcut_launch";
    public static final String KEY_FLOAT_WINDOW_STATE = "setting_question_task_float_window";
    public static final String KEY_SIGN_REMINDER = "setting_sign_reminder";
    /**
     * Slot key prefixes: slot 2 stores its package under "shortcut_app_package_2" and its name
     * under "shortcut_app_name_2".
     */
    public static final String KEY_APP_PACKAGE = "shortcut_app_package_";
    public static final String KEY_APP_NAME = "shortcut_app_name_";

    public static SharedPreferences prefs() {
        // Looked up again on each call from the application context; this class caches no copy.
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
    }

    public static boolean isLockscreenEnabled() {
        // Defaults to on until the user turns it off; message notification does too, while
        // shortcut launch and the sign reminder default to off.
        return prefs().getBoolean(KEY_LOCKSCREEN, true);
    }

    public static void setLockscreenEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_LOCKSCREEN, enabled).apply();
    }

    /** The lock screen switch, as the lock screen process asks for it. */
    public static boolean isLockScreenSwitchOn() {
        return isLockscreenEnabled();
    }

    public static boolean isMessageNotificationEnabled() {
        return prefs().getBoolean(KEY_MESSAGE_NOTIFICATION, true);
    }

    public static void setMessageNotificationEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_MESSAGE_NOTIFICATION, enabled).apply();
    }

    public static boolean isShortcutLaunchEnabled() {
        return prefs().getBoolean(KEY_SHORTCUT_LAUNCH, false);
    }

    public static void setShortcutLaunchEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SHORTCUT_LAUNCH, enabled).apply();
    }

    public static boolean isShortcutLaunchAppEnabled() {
        return isShortcutLaunchEnabled();
    }

    /**
     * 1 shows the floating question window, 2 hides it; 0 (never set) counts as shown.
     */
    public static int getQuestionTaskFloatWindowState() {
        return prefs().getInt(KEY_FLOAT_WINDOW_STATE, 0);
    }

    public static void setQuestionTaskFloatWindowState(int state) {
        // The value is not checked, so any int the caller passes is stored.
        prefs().edit().putInt(KEY_FLOAT_WINDOW_STATE, state).apply();
    }

    public static boolean isSignReminderEnabled() {
        return prefs().getBoolean(KEY_SIGN_REMINDER, false);
    }

    public static void setSignReminderEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SIGN_REMINDER, enabled).apply();
    }

    /**
     * Numbered wrappers over the slot methods below; hasShortcutApp and getShortcutApp make the
     * same calls under another name.
     */
    public static boolean hasApp1() {
        return hasApp(1);
    }

    public static boolean hasApp2() {
        return hasApp(2);
    }

    public static boolean hasApp3() {
        return hasApp(3);
    }

    public static AppInfo getApp1() {
        return getApp(1);
    }

    public static AppInfo getApp2() {
        return getApp(2);
    }

    public static AppInfo getApp3() {
        return getApp(3);
    }

    public static void setApp1(AppInfo app) {
        setApp(1, app);
    }

    public static void setApp2(AppInfo app) {
        setApp(2, app);
    }

    public static void setApp3(AppInfo app) {
        setApp(3, app);
    }

    public static void clearApp1() {
        clearApp(1);
    }

    public static void clearApp2() {
        clearApp(2);
    }

    public static void clearApp3() {
        clearApp(3);
    }

    public static boolean hasShortcutApp1() {
        return hasApp(1);
    }

    public static boolean hasShortcutApp2() {
        return hasApp(2);
    }

    public static boolean hasShortcutApp3() {
        return hasApp(3);
    }

    public static AppInfo getShortcutApp1() {
        return getApp(1);
    }

    public static AppInfo getShortcutApp2() {
        return getApp(2);
    }

    public static AppInfo getShortcutApp3() {
        return getApp(3);
    }

    public static boolean hasApp(int slot) {
        // Only the package key decides, so a slot counts as filled even when its name key is
        // missing.
        return prefs().contains(KEY_APP_PACKAGE + slot);
    }

    /**
     * Only the name and package are stored; the icon is read again from the package manager and
     * stays null for an app that is no longer installed.
     */
    public static AppInfo getApp(int slot) {
        // A new AppInfo is built on each call, so editing it changes nothing stored until it is
        // passed to setApp.
        AppInfo app = new AppInfo();
        app.packageName = prefs().getString(KEY_APP_PACKAGE + slot, null);
        app.appName = prefs().getString(KEY_APP_NAME + slot, null);
        Context context = MyApp.getInstance();
        try {
            // Each call does a package manager lookup here, not only preference reads.
            app.icon = context.getPackageManager().getApplicationIcon(app.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            app.icon = null;
        }
        return app;
    }

    public static void setApp(int slot, AppInfo app) {
        // Both keys go in one edit and are saved together; a null package name removes the package
        // key, which leaves hasApp false for the slot.
        prefs().edit().putString(KEY_APP_PACKAGE + slot, app.packageName)
                .putString(KEY_APP_NAME + slot, app.appName).apply();
    }

    public static void clearApp(int slot) {
        // Both keys are removed in one edit, after which hasApp returns false for the slot.
        prefs().edit().remove(KEY_APP_PACKAGE + slot).remove(KEY_APP_NAME + slot).apply();
    }
}
