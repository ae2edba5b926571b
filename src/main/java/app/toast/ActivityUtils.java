package app.toast;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.ads.AdDataHolder;
import app.util2.StringUtils;

/**
 * The ad module's app helpers: this app's name and icon, the app and activity in front (read from
 * usage events, so it needs usage access), and installing, checking and opening other apps.
 */
public class ActivityUtils {

    /** How far back the usage events are read for the app in front. */
    public static final long TOP_INTERVAL = 60 * 1000;

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Bitmap getAppIcon(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        Drawable icon = info.loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * The package and activity class that came to the front last within TOP_INTERVAL, as
     * {package, class}; both "" when none did or usage access is missing.
     */
    public static String[] getTopInfo(Context context) {
        String[] top = {"", ""};
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager == null ? null : manager.queryEvents(now - TOP_INTERVAL, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top[0] = event.getPackageName();
                top[1] = event.getClassName() == null ? "" : event.getClassName();
            }
        }
        return top;
    }

    public static String getTopPackage(Context context) {
        return getTopInfo(context)[0];
    }

    public static String getTopPackageName(Context context) {
        return getTopPackage(context);
    }

    /**
     * True unless the activity title recorded in AdDataHolder belongs to the app now in front;
     * otherwise that title must not stand in for the front activity.
     */
    public static boolean shouldSkipTopActivity(Context context) {
        return !TextUtils.equals(AdDataHolder.currentPackage, getTopPackage(context));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return StringUtils.isAppInstalled(packageName);
    }

    public static boolean openApp(Context context, String packageName) {
        return StringUtils.openApp(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        StringUtils.openApp(context, packageName);
    }

    public static void installApk(Context context, String path) {
        StringUtils.installApk(path);
    }
}
