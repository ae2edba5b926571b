package app.util2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obrevel.application.MyApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.AppEnvironmentHolder;

/**
 * The app's general helpers: text checks and formats, time formats, the status bar, activity
 * state, installed apps, usage access, app and version info, files, toasts and progress dialogs.
 * Several helpers go by more than one name; each name does the same as its first one.
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,14}$");
    private static final Pattern WITHDRAW_PASSWORD = Pattern.compile("^\\d{6}$");

    // ---- text ----

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** Eleven digits starting with 1, a mainland mobile number. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** 6 to 14 letters or digits. */
    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** Exactly six digits. */
    public static boolean isValidWithdrawPassword(String s) {
        return s != null && WITHDRAW_PASSWORD.matcher(s).matches();
    }

    /**
     * Replaces the characters from start to end (exclusive) with '*': "13812345678" gives "138****5678".
     * Null or text shorter than end comes back as it is.
     */
    public static String mask(String s, int start, int end) {
        if (s == null || s.length() < end) {
            return s;
        }
        StringBuilder masked = new StringBuilder(s);
        for (int i = start; i < end; i++) {
            masked.setCharAt(i, '*');
        }
        return masked.toString();
    }

    public static String maskMiddle(String s, int start, int end) {
        return mask(s, start, end);
    }

    // ---- time ----

    /** A time as "yyyy-MM-dd", e.g. for remembering what was done today. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** A time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** A number of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatTime(int seconds) {
        return formatSeconds(seconds);
    }

    /** A number of seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatCountdown(long seconds) {
        return formatSeconds(seconds);
    }

    public static String formatDuration(long seconds) {
        return formatSeconds(seconds);
    }

    // ---- status bar ----

    public static int getStatusBarHeight() {
        Context context = MyApp.getInstance();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar with a colour resource. With a transparent colour the layout draws
     * beneath the bar, so the screen pads its top by getStatusBarHeight().
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(Color.alpha(color) == 0 ? visibility | flags : visibility & ~flags);
        window.setStatusBarColor(color);
    }

    /** darkIcons true gives dark status bar text and icons, for a light bar (from Android 6). */
    public static void setStatusBarLightMode(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int visibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons
                    ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarDark(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarDarkText(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    public static void setStatusBarTextDark(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(activity, darkIcons);
    }

    // ---- activity state ----

    /** True for null, and for an activity that is finishing or destroyed; other contexts are alive. */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }

    public static boolean isActivityDead(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityFinishing(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isActivityUnusable(Context context) {
        return isActivityDestroyed(context);
    }

    public static boolean isScreenOff(Context context) {
        return !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    // ---- other apps ----

    public static boolean isAppInstalled(String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            MyApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public static boolean isPackageInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    /** An entry naming a package is left out while that package is installed. */
    public static boolean shouldFilterPackage(String packageName) {
        return isAppInstalled(packageName);
    }

    /** Starts the app's launcher activity; false when the app has none (e.g. not installed). */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void launchApp(Context context, String packageName) {
        openApp(context, packageName);
    }

    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the system installer for an APK, through the app's FileProvider from Android 7. */
    public static void installFile(File apk) {
        Context context = MyApp.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(String path) {
        installFile(new File(path));
    }

    // ---- usage access ----

    /** Whether the user has granted this app usage access (needed to see the app in front). */
    public static boolean hasUsageStatsPermission() {
        Context context = MyApp.getInstance();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageAccess() {
        return hasUsageStatsPermission();
    }

    public static boolean hasUsageAccessPermission() {
        return hasUsageStatsPermission();
    }

    /** Scanning the app in front works only with usage access. */
    public static boolean isScanEnabled() {
        return hasUsageStatsPermission();
    }

    /** Whether the device has the settings screen where usage access is granted. */
    public static boolean isUsageStatsSupported() {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .resolveActivity(MyApp.getInstance().getPackageManager()) != null;
    }

    public static boolean isUsageStatsAvailable() {
        return isUsageStatsSupported();
    }

    public static boolean hasUsageAccessSettings() {
        return isUsageStatsSupported();
    }

    public static boolean isUsageAccessRequired() {
        return isUsageStatsSupported();
    }

    public static boolean isUsageAccessSettingsAvailable() {
        return isUsageStatsSupported();
    }

    // ---- app info ----

    public static String getChannel() {
        return AppEnvironmentHolder.getEnvironment().getChannel();
    }

    public static String getDeviceId() {
        return AppEnvironmentHolder.getEnvironment().getDeviceId();
    }

    public static String getVersionName() {
        return AppEnvironmentHolder.getEnvironment().getVersionName();
    }

    public static int getVersionCode() {
        Context context = MyApp.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getVersion() {
        return getVersionCode();
    }

    public static String getClientVersion() {
        return getVersionName();
    }

    // ---- files ----

    /** Where downloaded APKs go, in the app's external files; "" when that storage is missing. */
    public static String getApkDir() {
        File dir = MyApp.getInstance().getExternalFilesDir("apk");
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** The directory of downloaded installation packages, the same as getApkDir(). */
    public static String getPackageDir() {
        return getApkDir();
    }

    /**
     * Deletes what a directory holds, and the file or directory itself when deleteSelf is set.
     * True when everything was deleted.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFile(child, true);
            }
        }
        return deleteSelf ? file.delete() && deleted : deleted;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) MyApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // ---- messages ----

    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    /** Shows a ProgressDialog at once and returns it, as ProgressDialog.show does. */
    public static ProgressDialog showProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public static ProgressDialog buildProgressDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialog(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
