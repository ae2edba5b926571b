/*
 * Static helpers for lottery rewards. Claiming a lucky bag plays a reward ad, takes task_id from
 * the ad result and opens the bag with a signed request. Reporting a video sends a signed request
 * and keeps the parsed result in a static field. Both requests run on the environment's executor,
 * and their callbacks are delivered through its handler.
 */
package com.obrevel.dd_lottery;

import android.app.Activity;

import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import analytics.RequestCallback;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.GoldBoxClickListener;

import app.AppEnvironmentHolder;
import app.util2.SignHelper;
import app.util2.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DdLotteryRewardHelper {

    /**
     * If the ad result is null, the flow ends and callback is never called.
     */
    public static void claimLuckyBag(Activity activity, final String period, DailySignTaskDetailBean taskDetailBean, final ActionCallback callback) {
        GoldBoxClickListener.playRewardAd(activity, taskDetailBean, new EmptyActionCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // task_id is not checked here; whatever optString yields is passed on to
                // openLuckyBag.
                String id = jsonObject.optString("task_id");
                openLuckyBag(period, id, callback);
            }
        });
        // The toast is shown right after the ad is requested, before its result arrives.
        ToastUtils.showLong("福袋正在飞奔来的路上，先观看段视频吧");
    }

    public static void openLuckyBag(final String period, final String id, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("id_period", period);
                // The passcode signs the period followed by the id. For example, period "p" and id
                // "7" sign "p7", so both values must match the ones sent.
                params.put("passcode",  SignHelper.createSignature(period + id));
                final ApiResponse response = ApiClient.request("/app/act/lotteryLuckyBag", params, Object.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // On success the callback always gets an object. It holds reward only
                            // if the data parses as JSON; a parse failure leaves the object
                            // without it.
                            JSONObject data = new JSONObject();
                            try {
                                JSONObject jsonObject = new JSONObject(response.getData());
                                String reward = jsonObject.optString("reward");
                                data.put("reward", reward);
                            } catch (JSONException e) {
                            }
                            callback.onSuccess(data);
                        } else {
                            // On failure the server's message is passed to the callback.
                            callback.onFail(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Set to null at the start of each report and filled only on success, so it stays null after a
     * failed report.
     */
    public static LotteryReportResultBean reportResult;

    // True while a video report request is in flight
    public static boolean reportPending;

    public static void reportVideo(final String id, final RequestCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both static fields are written on the executor thread. reportPending is cleared
                // before the result is posted, so it is already false when onSuccess or onFail
                // runs.
                reportPending = true;
                reportResult = null;
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("passcode",  SignHelper.createSignature(id));
                final ApiResponse response = ApiClient.request("/app/act/lotteryReportVideo", params, LotteryReportResultBean.class);
                reportPending = false;
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            reportResult = (LotteryReportResultBean) response.getParsedData();
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        });
    }

}
