package com.ff.common.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the launcher-slot screens list it: label, package and icon.
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public Drawable icon;
}
