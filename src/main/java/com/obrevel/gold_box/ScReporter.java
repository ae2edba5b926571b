/*
 * Sends analytics events to the sc endpoint in the background, dropping repeats of the same key
 * within minIntervalMillis. The key is the category, plus the value of params' type entry when
 * there is one. The server's response is not read.
 */
package com.obrevel.gold_box;

import java.util.HashMap;
import java.util.Map;

import app.AppEnvironmentHolder;
import analytics.ApiClient;
import analytics.CommonParams;

public class ScReporter {

    public static int minIntervalMillis = 1000;
    public static Map<String, Long> lastReportTimes = new HashMap<>();

    public static boolean isThrottled(String key) {
        if( !lastReportTimes.containsKey(key) ) {
            return false;
        }
        return System.currentTimeMillis() - lastReportTimes.get(key) < minIntervalMillis;
    }

    public static void report(final String category, final Map params) {
        String key = category;
        if( params != null && params.containsKey("type") ) {
            // Example: category "open" with type 3 gives the key "open3", so each type is
            // throttled separately.
            key = category + params.get("type");
        }
        if( isThrottled(key) ) {
            return;
        }
        // Stamped before the request is sent, so even a failed request blocks repeats of the key
        // for the interval.
        lastReportTimes.put(key, System.currentTimeMillis());
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramMap = new HashMap<>();
                CommonParams param = new CommonParams();
                param.put("category", category);
                if( params != null ) {
                    param.putAll(params);
                }
                paramMap.put("param", param.toString());
                ApiClient.request("/app/act/sc", paramMap, Object.class);
            }
        });
    }
}
