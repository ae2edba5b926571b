package com.ixtator.pub.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Screen, network and device helpers of the offer wall, and the Base64 form in which its page
 * parameters and stored tasks travel.
 */
public class DeviceUtils {

    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /** URL-safe Base64 of the UTF-8 text; null stays null. */
    public static String encodeString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), BASE64_FLAGS);
        } catch (Exception e) {
            return value;
        }
    }

    /** Reverses {@link #encodeString}; null stays null and text that is not Base64 gives null. */
    public static String decodeString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, BASE64_FLAGS), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static float dpToPx(float dp, Resources resources) {
        return dp * resources.getDisplayMetrics().density;
    }

    public static float pxToDp(float px, Resources resources) {
        return px / resources.getDisplayMetrics().density;
    }

    public static int getScreenWidth(Resources resources) {
        return resources.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Resources resources) {
        return resources.getDisplayMetrics().heightPixels;
    }

    /** True for large and extra-large screens, which get the taller banner. */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Signs of an emulator as bits: 1 generic fingerprint, 2 emulator model, 4 emulator hardware,
     * 8 SDK product. 0 on a real device.
     */
    public static int getEmulatorFlags() {
        int flags = 0;
        if (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic")) {
            flags |= 1;
        }
        if (Build.MODEL != null && (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for"))) {
            flags |= 2;
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            flags |= 4;
        }
        if (Build.PRODUCT != null && Build.PRODUCT.contains("sdk")) {
            flags |= 8;
        }
        return flags;
    }

    /**
     * The device description stored once and sent with the pages, as JSON.
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("width", metrics.widthPixels);
            json.put("height", metrics.heightPixels);
            json.put("density", metrics.densityDpi);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("emulator", getEmulatorFlags());
        } catch (Exception e) {
        }
        return json.toString();
    }
}
