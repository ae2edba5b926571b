package com.yj.zbsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.io.File;

import app.util4.ApkIntents;

/**
 * Installed apps: which there are, installing and opening one, the usage-access settings.
 */
public class AppUtils {

    /** The package names of the installed apps, comma separated. */
    public static String getAllAppPackages(Context context) {
        StringBuilder names = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (names.length() > 0) names.append(',');
            names.append(info.packageName);
        }
        return names.toString();
    }

    public static boolean hasAppInstalled(String packageName) {
        try {
            ActivityStackManager.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer for the APK file. */
    public static void install(File apk) {
        Context context = ActivityStackManager.getApplicationContext();
        context.startActivity(ApkIntents.createInstallIntent(apk, context.getPackageName() + ".fileprovider"));
    }

    public static void openApp(String packageName) {
        Context context = ActivityStackManager.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the settings where the user lets apps see app usage. */
    public static void startSettingActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
