package com.obvadex.core.utils;

import android.util.Log;

import com.obvadex.core.config.AdConfig2;

/**
 * The ad module's log.
 */
public class AdLog {

    private static final String TAG = "ObvaDexAd";

    /**
     * Logs msg when show is true; otherwise only when the module is in debug mode.
     */
    public static void log(boolean show, String msg) {
        if (show || AdConfig2.getInstance().debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        log(false, msg);
    }
}
