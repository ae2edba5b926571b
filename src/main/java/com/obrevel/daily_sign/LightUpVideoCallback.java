/*
 * Reward-video callback for LightUpVideoClickListener: when the ad reports success, it claims the
 * three-day reward for the bean's video task through the fragment's presenter.
 */
package com.obrevel.daily_sign;

import org.json.JSONObject;

import analytics.EmptyActionCallback;

public class LightUpVideoCallback extends EmptyActionCallback {
    public final LightUpVideoClickListener listener;
    public LightUpVideoCallback(LightUpVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        listener.fragment.presenter.claimThreeDaySignReward(listener.bean.rewardVideoBean.task_id);
    }
}
