package com.yj.zbsdk.core.manager;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the device that requests send along as "system_info".
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /** The device as JSON text: system, its version, brand and model. */
    public String getSystemInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("system", "android");
            info.put("version", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return info.toString();
    }
}
