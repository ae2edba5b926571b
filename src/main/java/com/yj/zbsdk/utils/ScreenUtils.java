/*
 * Reads the screen width and height in pixels from display metrics.
 */
package com.yj.zbsdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    /**
     * Uses the system resources, so no context is needed.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Uses the given context's resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
