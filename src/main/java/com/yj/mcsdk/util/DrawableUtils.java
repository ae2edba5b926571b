package com.yj.mcsdk.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawn backgrounds.
 */
public class DrawableUtils {

    /** A rectangle of color with corners of radiusDp. */
    public static GradientDrawable roundRect(Context context, int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
