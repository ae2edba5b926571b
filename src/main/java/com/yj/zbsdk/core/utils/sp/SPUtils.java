/*
 * Keeps SDK settings in the private preferences file "zb_sdk", which a lazily created singleton
 * opens once. getInstance is synchronized so that concurrent first calls share one instance.
 */
package com.yj.zbsdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * The SDK's stored settings.
 */
public class SPUtils {

    private static SPUtils instance;

    private final SharedPreferences preferences;

    private SPUtils() {
        preferences = ActivityStackManager.getApplicationContext().getSharedPreferences("zb_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) instance = new SPUtils();
        return instance;
    }

    public void put(String key, long value) {
        // apply writes to disk in the background, while the new value is readable at once.
        preferences.edit().putLong(key, value).apply();
    }
}
