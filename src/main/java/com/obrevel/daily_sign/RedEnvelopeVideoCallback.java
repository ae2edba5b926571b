/*
 * Reward-video callback for RedEnvelopeVideoClickListener: when the ad reports success, it claims
 * the three-day reward for the bean's video task through the fragment's presenter.
 */
package com.obrevel.daily_sign;

import org.json.JSONObject;

import analytics.EmptyActionCallback;

public class RedEnvelopeVideoCallback extends EmptyActionCallback {
    public final RedEnvelopeVideoClickListener listener;

    public RedEnvelopeVideoCallback(RedEnvelopeVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        listener.fragment.presenter.claimThreeDaySignReward(listener.bean.rewardVideoBean.task_id);
    }
}
