/*
 * Asks the server whether a task still has quantity left, through one of two endpoints, and copies
 * the reply's code and message into a Bundle.
 */
package app.pager;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * HTTP utilities for checking task quantity and completion status.
 */
public class TaskQtyChecker {

    /**
     * ISSUCCESS here holds the code as a string, not a boolean, and MSG is upper-case; with no
     * response the Bundle is empty, and if msg is missing only ISSUCCESS is set. The device's
     * http.agent property goes along as ua.
     */
    public static Bundle checkQtyAndExpire(String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        map.put("ua", System.getProperty("http.agent"));
        JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/checkQtyAndExpire", map);
        Bundle bundle = new Bundle();
        if (result != null) {
            try {
                bundle.putString("ISSUCCESS", result.getString("code"));
                bundle.putString("MSG", result.getString("msg"));
            } catch (Exception e) {
                // ignore
            }
        }
        return bundle;
    }

    public static Bundle checkQtyCpl(String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/checkQtyCpl", map);
        Bundle bundle = new Bundle();
        if (result != null) {
            try {
                bundle.putString("ISSUCCESS", result.getString("code"));
                bundle.putString("MSG", result.getString("msg"));
            } catch (Exception e) {
                // ignore
            }
        }
        return bundle;
    }
}
