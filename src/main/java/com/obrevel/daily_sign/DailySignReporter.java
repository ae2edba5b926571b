/*
 * Reports to the server that a daily sign-in task was completed through a reward video or a web
 * page. Each method builds the id and its passcode on the environment's executor and posts them to
 * its own endpoint. It then switches to the environment's handler, where a 200 code runs the
 * caller's callback and any other code shows the server's msg as a toast. A null reply or a JSON
 * error produces neither a callback nor a toast.
 */
package com.obrevel.daily_sign;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.RequestCallback;
import app.AppEnvironmentHolder;
import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import org.json.JSONObject;

public class DailySignReporter {

    public static void reportVideo(String id, RequestCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                // The passcode is SignHelper's signature of the id, the same pairing that the
                // daily reward claim uses.
                params.put("passcode", SignHelper.createSignature(id));
                String url = ApiClient.getBaseUrl() + "/app/ad/dailyReportVideo";
                JSONObject resultJson = ApiClient.postForJson(url, params);

                // Posting back to the handler makes the callback and the toast run there rather
                // than on the executor thread.
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultJson != null) {
                                if ("200".equals(resultJson.getString("code"))){
                                    // callback may be null here; the presenter's reward dialog
                                    // passes null.
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String tip = resultJson.optString("msg");
                                    // An empty or missing msg shows nothing, so a failed report
                                    // can pass without any notice.
                                    if(!StringUtils.isEmpty(tip)) {
                                        ToastUtils.showLong(tip);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    public static void reportWebview(String id, RequestCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("passcode", SignHelper.createSignature(id));
                String url = ApiClient.getBaseUrl() + "/app/ad/dailyReportWebview";
                JSONObject resultJson = ApiClient.postForJson(url, params);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultJson != null) {
                                if ("200".equals(resultJson.getString("code"))){
                                    // Unlike reportVideo, the callback here is invoked without a
                                    // null check, so callers must pass a non-null one.
                                    callback.onSuccess();

                                } else {
                                    String tip = resultJson.optString("msg");
                                    if(!StringUtils.isEmpty(tip)) {
                                        ToastUtils.showLong(tip);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }
}
