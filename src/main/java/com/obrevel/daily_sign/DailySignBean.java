/*
 * Data holder for one day of a sign-in list. It can report whether the entry is the current day,
 * matched by an exact date label, and whether its hint or coupon hint text is non-empty.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import app.util2.StringUtils;

@Keep
public class DailySignBean {
    public String hint;
    public String hint_coupon;
    public String date;
    public String reward;
    public boolean triple;
    public boolean finish;
    public String id;
    public DailySignTaskBean taskBean;
    public int remainTime;

    public boolean isToday() {
        return "今天".equals(date);
    }

    public boolean availableCouponReward() {
        return !StringUtils.isEmpty(hint_coupon);
    }

    public boolean availableReward() {
        return !StringUtils.isEmpty(hint);
    }

}
