package com.yj.mcsdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * The colour of the ASO task screens: their buttons, prices and status bar.
 */
public class ThemeStyleManager {

    private static final ThemeStyleManager instance = new ThemeStyleManager();

    private int themeColor = Color.parseColor("#1E88E5");

    public static ThemeStyleManager getInstance() {
        return instance;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int color) {
        themeColor = color;
    }

    /** Colours the screen's status bar; call before its views are made. */
    public void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.getWindow().setStatusBarColor(themeColor);
    }
}
