package com.yj.zbsdk.core;

import com.yj.zbsdk.AppContext;

/**
 * Addresses of the appeal screens: the appeal of a user task (its id follows) and the host of the
 * appeal's pictures, whose paths the server gives without it.
 */
public class Config {

    public static String baseUrl() {
        return AppContext.getBaseUrl() + "/api/zb/appeal/detail/";
    }

    public static String imageBaseUrl() {
        return AppContext.getBaseUrl() + "/";
    }
}
