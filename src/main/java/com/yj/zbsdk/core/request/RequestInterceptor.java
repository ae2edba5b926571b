package com.yj.zbsdk.core.request;

import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.manager.DataManager;

/**
 * Adds to a request task what every SDK request carries: the session token as the "authorization"
 * header and the device as "system_info".
 */
public class RequestInterceptor {

    public void intercept(RequestParams params) {
        params.headers.put("authorization", ConfigManager.getInstance().getToken());
        params.params.put("system_info", DataManager.getInstance().getSystemInfo());
    }
}
