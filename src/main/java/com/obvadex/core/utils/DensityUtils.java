/*
 * Converts pixels to dp by dividing by the screen density and rounding half up; for example, 1080
 * px at density 3.0 gives 360.
 */
package com.obvadex.core.utils;

import android.content.Context;

/**
 * Pixel and dp conversion.
 */
public class DensityUtils {

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
