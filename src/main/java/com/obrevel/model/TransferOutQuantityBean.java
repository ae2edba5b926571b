/*
 * Describes one withdrawal amount option. corner picks the badge (codes listed at the field).
 * timeLimitedDestination picks where a time-limited option sends the user. A non-null idCard or a
 * non-empty tax_url mark extra steps the option needs.
 */
package com.obrevel.model;

import java.io.Serializable;

import app.util2.StringUtils;

/**
 * 转出多少U币的每个档位的bean
 */
public class TransferOutQuantityBean {
    public double amount; //金额
    public String amount_show; //展示
    public String amount_sub_show; //辅助展示
    public boolean unavailable; //该选项是否可用

    public int corner; // 无角标：0 ，缺少VIP：1， 新客：2 ，优惠券：3 ，随机：4
    /**
     * Codes 0 to 5 each have a to... predicate; an unset field is 0, which makes toQuestionTask
     * true.
     */
    public int timeLimitedDestination;

    public boolean timeLimited;//限时抢购
    public String time_limited_info;//限时抢购状态说明
    public String timeLimitedDestinationBtnText;//限时抢购按钮文字
    public float fee; // 手续费
    public String url;//协议
    public String available_today;      // 今日可打返充值试玩

    public String tax_url;

    public IDCard idCard;

    public String coupon_reward;

    public static class IDCard implements Serializable {

        public boolean needUpload;
        /**
         * State 0 has no predicate, so both isCheckingState and isReUploadState are false for it.
         */
        public int state; // 0:需要上传，1：上传检查中，2：审核失败，需要重新上传
        public String explain; // 申报说明
        public String agreement_url; // 授权协议地址
        public String info; // 被申报的身份证信息, 可为空

        public boolean isCheckingState() {
            return state == 1;
        }

        public boolean isReUploadState() {
            return state == 2;
        }

    }

    public boolean novice_48hour;

    public boolean isCouponReward() {
        return corner == 3;
    }
    /**
     * Exact double comparison with the literal 6.8; isWithdrawLottery and is1cny test the amount,
     * not corner.
     */
    public boolean isWithdrawLottery() {
        return amount == 6.8d;
    }
    public boolean is1cny() {
        return amount == 1d;
    }
    public boolean lackVip() {
        return corner == 1;
    }
    public boolean novice() {
        return corner == 2;
    }
    public boolean random() {
        return corner == 4;
    }
    /**
     * Presence of the idCard object alone decides this; needUpload and state are not consulted.
     */
    public boolean needIDCard() {
        return idCard != null;
    }

    /**
     * Needs timeLimited and a destination of 0, 1 or 2; destinations 3, 4 and 5 give false even
     * when time-limited.
     */
    public boolean shouldShowPurchaseVip() {
        return timeLimited && (toCPLTask() || toScreenshotTask() || toQuestionTask());
    }
    public boolean toCPLTask() {
        return timeLimitedDestination == 2;
    }

    public boolean toScreenshotTask() {
        return timeLimitedDestination == 1;
    }

    public boolean toQuestionTask() {
        return timeLimitedDestination == 0;
    }

    public boolean toGoldBoxTask() {
        return timeLimitedDestination == 3;
    }
    public boolean toHomeDialogTask() {
        return  timeLimitedDestination == 4;
    }
    public boolean toInviteActivity() {
        return  timeLimitedDestination == 5;
    }

    public boolean needPayTax() {
        return !StringUtils.isEmpty(tax_url);
    }
}
