package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telsaria.jtrw.impl.MzqPrivacyConfig;

import org.json.JSONObject;

import java.io.File;
import java.net.InetAddress;
import java.util.UUID;

import app.util2.DeviceInfo;
import app.util2.StringUtils;

/**
 * Device facts the task SDK sends with its user.
 */
public class DeviceUtils {

    /** The host's privacy settings, as the entrance last set them. */
    public static MzqPrivacyConfig privacyConfig;

    /** The JSON answer of checkAliPaySdk, kept after its first check; null until then. */
    public static String aliPaySdkCheckResult;

    /** Widevine's DRM scheme id. */
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /** Where a su binary lies on a rooted device. */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su"};

    /** IMEI from the telephony service, null where the system refuses it (Android 10 on). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context, TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** JSON object of the device's ids, model and system and of this app's version. */
    public static String getDeviceInfo(Context context) {
        return deviceJson(context, true);
    }

    /** JSON object of the device's model and system and of this app's version, without the ids getDeviceInfo adds. */
    public static String getDeviceInfoSimple(Activity activity) {
        return deviceJson(activity, false);
    }

    @SuppressLint("HardwareIds")
    private static String deviceJson(Context context, boolean withIds) {
        JSONObject info = new JSONObject();
        try {
            if (withIds) {
                info.put("deviceId", DeviceInfoUtils.getDeviceId(context));
                info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("packageName", context.getPackageName());
            info.put("versionName", DeviceInfoUtils.getVersionName(context));
            info.put("versionCode", DeviceInfoUtils.getVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /** Puts text on the clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        StringUtils.copyToClipboard(text);
    }

    /** The device's Android id. */
    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId();
    }

    /** IMEI of the first SIM slot, "" where the system refuses it. */
    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    /** IMEI of the second SIM slot, "" where the system refuses it or there is no such slot. */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(Context context, int slot) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(slot);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(slot);
            }
            return slot == 0 ? telephonyManager.getDeviceId() : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Name of the SIM's operator, "" without a SIM. */
    public static String getSimOperatorName(Context context, TelephonyManager telephonyManager) {
        return telephonyManager.getSimOperatorName();
    }

    /** Whether the developer options are switched on. */
    public static boolean isDevelopModeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    /** Whether a su binary lies in one of the places rooting puts it. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the build shows none of the signs of an emulator. */
    public static boolean isRealDevice() {
        return com.ixtator.pub.utils.DeviceUtils.getEmulatorFlags() == 0;
    }

    /** Widevine's device unique id in hex, "" where the device has no Widevine. */
    public static String getDrmId() {
        MediaDrm mediaDrm;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
        } catch (UnsupportedSchemeException e) {
            return "";
        }
        byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaDrm.close();
        } else {
            mediaDrm.release();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** Whether one of the device's networks is a VPN. */
    public static boolean getVpnStatus(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an HTTP proxy is set, by the default network or the system properties. */
    public static boolean getProxyStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getDefaultProxy() != null) {
                return true;
            }
        }
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    /** Battery charge in percent, -1 when the system has not reported the battery. */
    public static int getBatteryLevel(Activity activity) {
        Intent battery = getBatteryIntent(activity);
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Battery status, one of BatteryManager's BATTERY_STATUS_ values (2 charging, 5 full), -1 when unknown. */
    public static int getBatteryStatus(Activity activity) {
        return getBatteryIntent(activity).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** The battery's technology, e.g. "Li-ion", null when unknown. */
    public static String getBatteryTechnology(Activity activity) {
        return getBatteryIntent(activity).getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /** Battery temperature in degrees Celsius, -1 when unknown. */
    public static float getBatteryTemperature(Activity activity) {
        int temperature = getBatteryIntent(activity).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
        return temperature == Integer.MIN_VALUE ? -1 : temperature / 10f;
    }

    /** Battery voltage in millivolts, -1 when unknown. */
    public static int getBatteryVoltage(Activity activity) {
        return getBatteryIntent(activity).getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
    }

    /** The sticky battery broadcast, an empty intent while the system has sent none. */
    private static Intent getBatteryIntent(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null ? battery : new Intent();
    }

    /** The active network's DNS servers, comma-separated, "" without an active network. */
    public static String getDnsServerAddress(Activity activity) {
        LinkProperties linkProperties = getActiveLinkProperties(activity);
        if (linkProperties == null) {
            return "";
        }
        StringBuilder servers = new StringBuilder();
        for (InetAddress server : linkProperties.getDnsServers()) {
            servers.append(servers.length() == 0 ? "" : ",").append(server.getHostAddress());
        }
        return servers.toString();
    }

    /** The active network's addresses with their prefix length (e.g. 192.168.1.5/24), comma-separated, "" without an active network. */
    public static String getNetLinkAddress(Activity activity) {
        LinkProperties linkProperties = getActiveLinkProperties(activity);
        return linkProperties == null ? "" : TextUtils.join(",", linkProperties.getLinkAddresses());
    }

    /** Name of the active network's interface, e.g. wlan0, "" without an active network. */
    public static String getNetInterfaceName(Activity activity) {
        LinkProperties linkProperties = getActiveLinkProperties(activity);
        return linkProperties == null ? "" : linkProperties.getInterfaceName();
    }

    /** Link properties of the default network, null without one (or before Android 6, which has no default network call). */
    private static LinkProperties getActiveLinkProperties(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        return network == null ? null : connectivityManager.getLinkProperties(network);
    }
}
