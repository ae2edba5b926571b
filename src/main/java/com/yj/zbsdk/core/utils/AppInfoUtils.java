/*
 * Reads the host app's label and icon through the application context kept by
 * ActivityStackManager. The icon comes back as the Bitmap a BitmapDrawable already holds, or else
 * as one drawn at the drawable's intrinsic size.
 */
package com.yj.zbsdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * The host app's name and icon.
 */
public class AppInfoUtils {

    public static String getAppName() {
        Context context = ActivityStackManager.getApplicationContext();
        // loadLabel returns a CharSequence, so String.valueOf is what turns it into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The app's icon, or null when it has none that can be drawn. */
    public static Bitmap getAppIconBitmap() {
        Context context = ActivityStackManager.getApplicationContext();
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) return ((BitmapDrawable) icon).getBitmap();
        // createBitmap rejects a width or height of zero, so a drawable with no intrinsic size,
        // such as a plain color, gives null.
        if (icon == null || icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
