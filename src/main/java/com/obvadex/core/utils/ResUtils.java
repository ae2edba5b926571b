package com.obvadex.core.utils;

import android.content.Context;

/**
 * Looks up the host app's resources by name.
 */
public class ResUtils {

    /** The id of layout name in the app, or 0 when it has none. */
    public static int getLayoutId(String name, Context context) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
