package com.ff.common.app;

import android.content.Context;
import android.os.Handler;

import analytics.ApiClient;
import app.AppEnvironmentHolder;

/**
 * App-wide access to the context, the main handler and the server base url (ending in "/").
 */
public class AppConfig {

    public static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppEnvironmentHolder.getEnvironment().getContext();
    }

    public Handler getHandler() {
        return AppEnvironmentHolder.getEnvironment().getHandler();
    }

    /**
     * ApiClient's base url with a "/" after it.
     */
    public String getBaseUrl() {
        return ApiClient.getBaseUrl() + "/";
    }
}
