package com.obvadex.core.utils;

/**
 * The Chuanshanjia app id the SDK was last initialised with.
 */
public class AppInfo {

    private static String appId;

    public static String getAppId() {
        return appId;
    }

    static void setAppId(String id) {
        appId = id;
    }
}
