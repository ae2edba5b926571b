/*
 * Holds ad dimensions in dp, plus markers: -2 by -2 means fit screen, and a negative width or
 * height means the full screen dimension. getWidthPx and getHeightPx turn these into pixels for
 * layout and for the ad URL.
 */
package com.ixtator.pub.ban;

import android.content.Context;

import com.ixtator.pub.utils.DeviceUtils;

public class AdSize {
    public static final int SIZE_H_SMALL = 50;
    public static final int SIZE_H_MIDDLE = 60;
    public static final int SIZE_H_LARGE = 90;

    public static final AdSize SIZE_FIT_SCREEN = new AdSize(-2, -2); // fit screen

    public static final AdSize SIZE_H_50 = new AdSize(-1, SIZE_H_SMALL);
    public static final AdSize SIZE_H_60 = new AdSize(-1, SIZE_H_MIDDLE);
    public static final AdSize SIZE_H_90 = new AdSize(-1, SIZE_H_LARGE);

    private int width = 100;
    private int height = 20;

    public AdSize(int width, int height) {
        // A value is taken only if it is negative or at least the minimum, which is 100 for width
        // and 20 for height; otherwise the default stays. For example, new AdSize(50, 10) and new
        // AdSize(0, 0) both end up 100 by 20, while (-1, 50) is kept as given.
        if (width < 0 || width >= 100) {
            this.width = width;
        }
        if (height < 0 || height >= 20) {
            this.height = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getWidthPx(Context context) {
        // A non-positive width, such as the -1 of the SIZE_H_ constants, means the full screen
        // width in pixels.
        if (width <= 0) {
            return DeviceUtils.getScreenWidth(context.getResources());
        } else {
            return (int) DeviceUtils.dpToPx(width, context.getResources());
        }
    }

    public int getHeight() {
        return height;
    }

    public int getHeightPx(Context context) {
        // Fit-screen ads are 50 dp tall, or 60 dp on large screens, converted to px.
        if (isFitScreen()) {
            if (!DeviceUtils.isLargeScreen(context)) {
                return (int) DeviceUtils.dpToPx(SIZE_H_SMALL, context.getResources());
            } else {
                return (int) DeviceUtils.dpToPx(SIZE_H_MIDDLE, context.getResources());
            }
        } else {
            // The fit-screen case is handled first, so its -2 never reaches this branch; other
            // negative heights mean the full screen height.
            if (height < 0) {
                return DeviceUtils.getScreenHeight(context.getResources());
            } else {
                return (int) DeviceUtils.dpToPx(height, context.getResources());
            }
        }
    }

    public boolean isFitScreen() {
        return (width == -2) && (height == -2);
    }
}
