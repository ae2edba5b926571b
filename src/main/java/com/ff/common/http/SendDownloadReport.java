package com.ff.common.http;

import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.util2.SignHelper;

/**
 * Reports how far the user got with a download task (status "0" started, "2" installed or
 * opened, "3" done) to the server. The request runs on the environment's executor and the
 * callback, which may be null, is called on the main thread.
 */
public class SendDownloadReport {

    public interface Callback {
        /** An answer came, whatever its code; onSuccess or onFail follows. */
        void onComplete();

        void onSuccess();

        void onFail(String msg);
    }

    /**
     * type is the task's kind (e.g. "qget", "screenshot_task"); extra is what else the caller
     * knows of the task: its app name, download address or second id.
     */
    public static void report(String taskId, String extra, String type, String status, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("extra", extra);
        params.put("type", type);
        params.put("status", status);
        send(params, callback);
    }

    public static void sendReport(String taskId, String extra, String type, String status, Callback callback) {
        report(taskId, extra, type, status, callback);
    }

    public static void send(String taskId, String extra, String type, String status, Callback callback) {
        report(taskId, extra, type, status, callback);
    }

    /** The report of a download known by its title and address rather than its kind. */
    public static void reportByUrl(String taskId, String title, String url, String status, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("extra", title);
        params.put("url", url);
        params.put("status", status);
        send(params, callback);
    }

    private static void send(final Map<String, String> params, final Callback callback) {
        params.put("passcode", SignHelper.sign(params.get("task_id")));
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = ApiClient.request(
                        ApiClient.getBaseUrl() + "/app/open/download/" + UserInfo.getUserId(), params);
                if (callback == null) {
                    return;
                }
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            callback.onFail("网络异常,请稍后重试");
                            return;
                        }
                        callback.onComplete();
                        if ("200".equals(json.optString("code"))) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(json.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
