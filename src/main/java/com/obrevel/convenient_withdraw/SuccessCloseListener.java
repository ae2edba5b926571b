/*
 * Ends the reward-video step after a withdrawal. It opens the same success screen as
 * SuccessClickListener and finishes the activity. This happens when the video closes and also when
 * it fails, so the user reaches the result either way.
 */
package com.obrevel.convenient_withdraw;

import com.obrevel.gold_box.ExchangeSuccessActivity;

import analytics.EmptyActionCallback;

public class SuccessCloseListener extends EmptyActionCallback {

    private final SuccessClickListener clickListener;

    public SuccessCloseListener(SuccessClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClose() {
        ExchangeSuccessActivity.start(clickListener.activity, clickListener.bean.money, clickListener.bean.gold, clickListener.bean.bannerList, 1);
        clickListener.activity.finish();
    }

    @Override
    public void onFail(String msg) {
        ExchangeSuccessActivity.start(clickListener.activity, clickListener.bean.money, clickListener.bean.gold, clickListener.bean.bannerList, 1);
        clickListener.activity.finish();
    }
}
