package com.drabevia.sdk.mduisdk.shouguan;

import com.drabevia.sdk.mduisdk.AdManager;

import app.ads.AdServerConfig;

/**
 * Addresses of the video coin-task service, on the SDK's custom host when one is set.
 */
public class SgConstant {

    public static final String HOST = AdManager.useCustomHost ? "https://" + AdServerConfig.serverHost : "https://ad.monitor-service.example";

    /** Sends the coin tasks and their ads; answers the ads to show. */
    public static final String USER_TASK_URL = HOST + "/api/sgtask/usertask";

    public static final String SUBMIT_TASK_URL = HOST + "/api/sgtask/submit";

    public static final String MONITOR_URL = HOST + "/api/sgtask/monitor";

    public static final String ERROR_URL = HOST + "/api/sgtask/error";
}
