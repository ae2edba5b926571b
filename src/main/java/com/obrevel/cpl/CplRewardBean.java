/*
 * Serializable holder of reward strings, activity URLs, coupons, balance and an entry bean, with
 * have* checks that report which optional parts are present. The string checks delegate to
 * StringUtils.isEmpty, and @Keep keeps the class and its field names intact for whatever fills
 * them by name.
 */
package com.obrevel.cpl;

import androidx.annotation.Keep;

import app.util2.StringUtils;

import com.obrevel.coupon.CouponBean;
import com.obrevel.model.HomeEntryBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CplRewardBean implements Serializable {
    public String reward;        // 奖励
    public String reward_first;  // 首次奖励
    public String url_rank_activity; // 排行榜活动地址
    public String url_top_up_activity; // 充值活动页地址
    public String reward_me;    // 我的奖励
    public String extra_coupon;
    public String extra_coupon_wx;
    public ArrayList<CouponBean> couponList; // 抵用券
    public String balance;//当前余额
    public HomeEntryBean entryBean;//活动入口

    /**
     * False for both a null list and an empty one.
     */
    public boolean haveCoupon(){
        return couponList != null && !couponList.isEmpty();
    }

    public boolean haveRankActivity(){
        // A rank activity counts as present only when its URL string is non-empty.
        return !StringUtils.isEmpty(url_rank_activity);
    }

    public boolean haveTopUpActivity(){
        return !StringUtils.isEmpty(url_top_up_activity);
    }

    public boolean haveExtraCoupon(){
       return !StringUtils.isEmpty(extra_coupon);
    }

    public boolean haveExtraCouponWX(){
        return !StringUtils.isEmpty(extra_coupon_wx);
    }
}
