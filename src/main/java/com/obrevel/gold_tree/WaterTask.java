/*
 * Worker side of watering or stealing. It sends the task id and its signature to the steal or
 * watering endpoint, chosen by the steal flag. It then posts a WaterResultTask that carries this
 * task, so the result can reach the presenter's activity and the source view.
 */
package com.obrevel.gold_tree;

import android.view.View;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.util2.SignHelper;

public class WaterTask implements Runnable {
    public final GoldTreePresenter presenter;
    public final String id;
    public final boolean steal;
    /**
     * Used only by WaterResultTask, as the start point of the water animation.
     */
    public final View view;

    public WaterTask(GoldTreePresenter presenter, String id, boolean steal, View view) {
        this.presenter = presenter;
        this.id = id;
        this.steal = steal;
        this.view = view;
    }

    public void run() {
        HashMap<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        commonParams.put("passcode", SignHelper.createSignature(id));
        params.put("param", commonParams.toString());
        // steal true sends to /app/develop/steal; false sends to /app/develop/watering, as water()
        // does.
        String path = steal ? "/app/develop/steal" : "/app/develop/watering";
        final ApiResponse<GoldTreeGainWaterResultBean> response = ApiClient.request(path, params, GoldTreeGainWaterResultBean.class);

        AppEnvironmentHolder.getEnvironment().getHandler().post(new WaterResultTask(this, response));
    }
}
