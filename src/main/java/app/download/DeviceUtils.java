package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telsaria.jtrw.impl.MzqPrivacyConfig;

import org.json.JSONObject;

/**
 * Device facts the task SDK sends with its user.
 */
public class DeviceUtils {

    /** The host's privacy settings, as the entrance last set them. */
    public static MzqPrivacyConfig privacyConfig;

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
    @SuppressLint("HardwareIds")
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", DeviceInfoUtils.getDeviceId(context));
            info.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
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
}
