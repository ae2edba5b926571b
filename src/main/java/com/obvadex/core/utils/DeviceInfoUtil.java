package com.obvadex.core.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Identifies the device to the ad server.
 */
public class DeviceInfoUtil {

    /**
     * A random id made on first use and kept in the module's preferences.
     */
    public static String getUuid(Context context) {
        String uuid = ConfigUtils.getString(context, "obvadex_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            ConfigUtils.prefs(context).edit().putString("obvadex_uuid", uuid).apply();
        }
        return uuid;
    }
}
