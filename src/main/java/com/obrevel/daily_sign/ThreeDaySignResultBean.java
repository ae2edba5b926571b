/*
 * Holds the parsed three-day sign-in reply: a message to show and optional lottery data.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import com.obrevel.withdraw_lottery.LotteryBean;

import java.util.List;

@Keep
public class ThreeDaySignResultBean {
    public String msg;
    public DailySignTaskDetailBean taskDetailBean;
    public List<LotteryBean>lotteryData;
}
