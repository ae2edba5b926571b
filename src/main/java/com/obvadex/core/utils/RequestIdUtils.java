package com.obvadex.core.utils;

import android.content.Context;

/**
 * Makes the id that ties one ad request to all its reports.
 */
public class RequestIdUtils {

    public static String generate(Context context) {
        return DeviceInfoUtil.getUuid(context) + "_" + System.currentTimeMillis();
    }
}
