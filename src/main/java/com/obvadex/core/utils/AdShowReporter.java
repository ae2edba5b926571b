package com.obvadex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.b.main.info.ObvaDexAD;

/**
 * Counts the ads shown for each ad position, kept in the module's preferences.
 */
public class AdShowReporter {

    public static void report(Context context, ObvaDexAD ad) {
        String key = "show_count_" + ad.getPositionid();
        SharedPreferences prefs = ConfigUtils.prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        AdLog.log("ad shown: " + ad.getPositionid());
    }
}
