/*
 * Describes one reward tier of a task, as held in the high_reward and normal_reward lists of
 * ScreenshotTaskBean. Status codes 1, 2 and 3 each have a predicate, and the string checks are
 * true when their field is non-empty.
 */
package com.obrevel.model;

import java.io.Serializable;

import app.util2.StringUtils;

public class ScreenshotTaskCplBean implements Serializable {

    public String id;
    public String title;//标题
    public String sub_title;//子标题
    public String reward; //奖励
    public String reward_coupon; //奖励优惠券
    public String coupon;//使用了的优惠券
    /**
     * 1 received, 2 pending, 3 under examination; ScreenshotTaskBean.haveFirstTopUp counts any of
     * these three on the first tier, and other values match no predicate.
     */
    public int status;
    public String pending_reward_wx; //待获得的提示
    public String reward_wx; //奖励提现到微信
    public String reward_wx_coupon; //奖励提现到微信优惠券

    public boolean isPendingRewardState() {
        return status == 2;
    }
    public boolean isReceivedStatus() {
        return status == 1;
    }
    public boolean haveRewardWxCoupon() {
        return !StringUtils.isEmpty(reward_wx_coupon);
    }
    public boolean haveRewardCoupon() {
        return !StringUtils.isEmpty(reward_coupon);
    }
    public boolean isCouponUsed() {
        return !StringUtils.isEmpty(coupon);
    }
    public boolean isWXType() {
        return !StringUtils.isEmpty(reward_wx);
    }
    public boolean isExamineStatus() {
        return status == 3;
    }
    
    public boolean havePendingRewardWx(){
        return !StringUtils.isEmpty(pending_reward_wx);
    }
}
