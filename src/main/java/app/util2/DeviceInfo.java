/*
 * Reads identifiers of the device from system services through the application instance. The
 * Android ID and model are read directly. Phone identifiers go through a TelephonyManager that
 * getTelephony hands out only once READ_PHONE_STATE is granted. Wi-Fi details come from the
 * current connection info. Every phone lookup turns a missing permission or a SecurityException
 * into "".
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.obrevel.application.MyApp;

/**
 * Identifiers of this device that requests report. The phone identifiers need READ_PHONE_STATE
 * (and are refused to ordinary apps from Android 10 on): without them they are "".
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {

    public static String getAndroidId() {
        return Settings.Secure.getString(MyApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getImei() {
        TelephonyManager tm = getTelephony();
        try {
            // From Android 8 (O) getImei is used, since earlier releases only offer getDeviceId.
            return tm == null ? "" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The IMEIs of all SIM slots, comma-separated. */
    public static String getImeiList() {
        TelephonyManager tm = getTelephony();
        // Before Android 8 there is no per-slot getImei, so the list falls back to the single
        // IMEI.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return getImei();
        }
        StringBuilder list = new StringBuilder();
        try {
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                String imei = tm.getImei(slot);
                if (imei != null) {
                    // The comma goes only before the second and later entries, and slots with a
                    // null IMEI are skipped: slots "A", null, "B" give "A,B".
                    list.append(list.length() == 0 ? "" : ",").append(imei);
                }
            }
        } catch (SecurityException e) {
            // A refusal on any slot drops the whole list, including slots already read.
            return "";
        }
        return list.toString();
    }

    public static String getImsi() {
        TelephonyManager tm = getTelephony();
        try {
            return tm == null ? "" : tm.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getWifiMacAddress() {
        WifiInfo info = getWifiInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /** The connected network's name without the quotes that WifiInfo puts around it. */
    public static String getWifiSsid() {
        WifiInfo info = getWifiInfo();
        // Every quote is removed, including any inside the name, so "\"Home\"" gives "Home".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    private static TelephonyManager getTelephony() {
        Context context = MyApp.getInstance();
        // Returning null here lets callers answer "" before any telephony call can throw.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo getWifiInfo() {
        // The Wi-Fi service is taken from the application context rather than the instance itself.
        WifiManager wifi = (WifiManager) MyApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }
}
