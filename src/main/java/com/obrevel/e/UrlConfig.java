package com.obrevel.e;

import analytics.ApiClient;

/**
 * Addresses of the app's own web pages on the server.
 */
public class UrlConfig {

    /**
     * The page that explains how to earn money in the app.
     */
    public static String getMakeMoneyStrategyUrl() {
        return ApiClient.getBaseUrl() + "/app/about/makeMoneyStrategy";
    }
}
