/*
 * Sends gold box requests to the server and delivers the results on the main thread. Each public
 * method builds a CommonParams object, serializes it into the single "param" entry of a string
 * map, and calls ApiClient.request on the environment's executor. The response is then posted to
 * the environment's handler, which first dismisses the waiting dialog. On success the callback
 * receives the response data parsed as a JSONObject, or null from topUp. On failure the callback
 * is not called, and the server message is shown as a long toast if it is non-empty.
 */
package com.obrevel.gold_box;

import java.util.HashMap;

import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.AppEnvironmentHolder;
import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import common.WaitingDialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldBoxApi {

    /**
     * Posts the id to the goldBoxReport endpoint both plainly and as the passcode that
     * SignHelper.createSignature derives from it, with the response typed as
     * GoldBoxTaskReportResultBean.
     */
    public static void report(final String id, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams param = new CommonParams();
                param.put("id", id);

                final String passcode = SignHelper.createSignature(id);
                param.put("passcode", passcode);

                params.put("param", param.toString());
                // This network call runs here on the executor thread, which is why all UI work
                // below is posted to the handler instead of being done inline.
                final ApiResponse response = ApiClient.request("/app/act/goldBoxReport", params, GoldBoxTaskReportResultBean.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the branch so the dialog closes on both the success and
                        // the failure path.
                        WaitingDialogHelper.dismissWaitingDialog();
                        if( response.isSuccess() ) {

                            // If the data is not valid JSON, or callback.onSuccess itself throws,
                            // control lands in the empty catch and the caller gets no callback at
                            // all.
                            try {
                                JSONObject result = new JSONObject(response.getData());
                                callback.onSuccess(result);
                            } catch (Exception e) {
                            }
                        } else {
                            // Failures never reach the callback; a null or empty message produces
                            // no toast, so the user sees only the dialog closing.
                            String msg = response.getMessage();
                            if(!StringUtils.isEmpty(msg)) {
                                ToastUtils.showLong(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as report, including the signed passcode, but sent to the goldBoxPendingReward
     * endpoint.
     */
    public static void pendingReward(final String id, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams param = new CommonParams();
                param.put("id", id);

                final String passcode = SignHelper.createSignature(id);
                param.put("passcode", passcode);

                params.put("param", param.toString());
                final ApiResponse response = ApiClient.request("/app/act/goldBoxPendingReward", params, GoldBoxTaskReportResultBean.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if( response.isSuccess() ) {

                            try {
                                JSONObject result = new JSONObject(response.getData());
                                callback.onSuccess(result);
                            } catch (Exception e) {
                            }
                        } else {
                            String msg = response.getMessage();
                            if(!StringUtils.isEmpty(msg)) {
                                ToastUtils.showLong(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike report and pendingReward, no passcode is sent. type goes in as an int and amount as
     * the given string, and the response is typed as GoldBoxExchangeResultBean.
     */
    public static void exchange(final int type, final String amount, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams param = new CommonParams();
                param.put("type", type);
                param.put("amount", amount);
                params.put("param", param.toString());
                final ApiResponse response = ApiClient.request("/app/act/goldBoxExchange", params, GoldBoxExchangeResultBean.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if(response.isSuccess()) {
                            // Only JSONException is caught here, so an exception thrown from
                            // callback.onSuccess propagates on the main thread, unlike in report.
                            try {
                                JSONObject result = new JSONObject(response.getData());
                                callback.onSuccess(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = response.getMessage();
                            if(!StringUtils.isEmpty(msg)) {
                                ToastUtils.showLong(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends only task_id, unsigned. The response data is never parsed, and success is signalled
     * with a null argument, so callbacks for this call must not dereference their result.
     */
    public static void topUp(final String taskId, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams param = new CommonParams();
                param.put("task_id", taskId);

                params.put("param", param.toString());
                final ApiResponse response = ApiClient.request("/app/act/goldBoxTopUp", params, GoldBoxTaskReportResultBean.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if( response.isSuccess() ) {

                            try {
                                callback.onSuccess(null);
                            } catch (Exception e) {
                            }
                        } else {
                            String msg = response.getMessage();
                            if(!StringUtils.isEmpty(msg)) {
                                ToastUtils.showLong(msg);
                            }
                        }
                    }
                });
            }
        });
    }
}
