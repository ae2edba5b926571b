/*
 * Click handler for the claim-day envelope: it starts the bean's reward video with a
 * RedEnvelopeVideoCallback, which claims the reward once the video succeeds.
 */
package com.obrevel.daily_sign;

import android.view.View;

import com.obrevel.gold_box.GoldBoxClickListener;

import app.util2.ToastUtils;

public class RedEnvelopeVideoClickListener implements View.OnClickListener {
    public final DailySignFragment fragment;
    public final ThreeDaySignBean bean;

    public RedEnvelopeVideoClickListener(DailySignFragment fragment, ThreeDaySignBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        GoldBoxClickListener.playRewardAd(fragment.getActivity(), bean.rewardVideoBean, new RedEnvelopeVideoCallback(this));
        // The toast is chosen by needClick and appears as soon as playback is requested, not when
        // the video ends.
        if (bean.rewardVideoBean.needClick) {
            ToastUtils.showLong("马上点亮成功啦，点击【立即领取】吧…");
        } else {
            ToastUtils.showLong("马上点亮成功啦，先看段视频放松下吧…");
        }
    }

}
