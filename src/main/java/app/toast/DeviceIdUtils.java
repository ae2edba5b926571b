/*
 * Gathers device facts for ad requests from system services and settings, each method answering on
 * its own with no shared state. Where a value cannot be read, most methods return a fallback
 * instead of throwing: a substitute id, 0 for a missing status bar height, network or carrier, and
 * -1 for brightness.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.util2.DeviceInfo;

/**
 * Device facts that the ad module reports: ids, screen brightness, network, carrier, browser
 * user agent and maker.
 */
public class DeviceIdUtils {

    /** The IMEI, "" when it cannot be read. */
    public static String getImei(Activity activity) {
        // The activity is not used; the IMEI comes from DeviceInfo.
        return DeviceInfo.getImei();
    }

    /** The IMEI, or the Android id when there is none. */
    public static String getDeviceId(Activity activity) {
        String imei = getImei(activity);
        // A null or an empty IMEI both fall back, so the Android id is returned whenever the IMEI
        // cannot be read.
        return TextUtils.isEmpty(imei) ? DeviceInfo.getAndroidId() : imei;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, which gives a height of
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The system screen brightness, 0 to 255; -1 when unknown. */
    public static int getBrightness(Context context) {
        // The default -1 comes back when the setting is missing; an app window's own brightness
        // override is not reflected here.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * The connection as OpenRTB codes it: 0 unknown or none, 1 ethernet, 2 wifi, 3 cellular of
     * unknown generation, 4 2G, 5 3G, 6 4G, 7 5G.
     */
    @SuppressWarnings("deprecation")
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network still connecting all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Ethernet and wifi are decided by type before the subtype is read.
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        // Every other connected type is classed by its subtype: LTE gives 6, HSPA+ gives 5, and a
        // subtype not listed gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 5;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 6;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 7;
            default:
                return 3;
        }
    }

    /** The carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator string is the MCC followed by the MNC, so "46001" gives 2; a missing
        // service or an empty string gives 0.
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getUserAgent(Context context) {
        // The WebView default user agent for this device, read without creating a WebView.
        return WebSettings.getDefaultUserAgent(context);
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }
}
