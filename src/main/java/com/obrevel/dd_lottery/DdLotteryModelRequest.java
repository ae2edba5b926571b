/*
 * Fetches two lottery models from one endpoint: firstModel is built by Gson from the response's
 * second data string, and secondModel comes from the typed parse. On success it starts both
 * countdowns through the handler and stores firstModel's share url in a static field.
 * stopCountdowns halts whichever models exist.
 */
package com.obrevel.dd_lottery;

import com.google.gson.Gson;

import app.AppEnvironmentHolder;
import analytics.ApiClient;
import analytics.ApiResponse;

import java.util.HashMap;

public class DdLotteryModelRequest {

    public DdLotteryModelBean firstModel;

    public DdLotteryModelBean secondModel;

    public static String shareUrl;

    public ApiResponse fetchModel() {
        ApiResponse response = ApiClient.request("/app/act/ddLottery", new HashMap<>(), DdLotteryModelBean.class);
        if (response.isSuccess()) {
            firstModel = new Gson().fromJson(response.getData2(), DdLotteryModelBean.class);
            secondModel = (DdLotteryModelBean) response.getParsedData();
            // Countdowns run on the main thread
            AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the fields when it runs, not when it is posted, so a
                    // later fetch that replaced them first would start the newer pair.
                    firstModel.startCountdown();
                    secondModel.startCountdown();
                }
            });
            // shareUrl is static, so every instance shares it and it keeps the value from the last
            // successful fetch.
            shareUrl = firstModel.url_share;
        }
        return response;
    }

    /**
     * The null checks cover a call made before any successful fetch.
     */
    public void stopCountdowns() {
        if (firstModel != null) {
            firstModel.stopCountdown();
        }
        if (secondModel != null) {
            secondModel.stopCountdown();
        }
    }
}
