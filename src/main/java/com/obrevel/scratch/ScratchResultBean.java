package com.obrevel.scratch;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;

/**
 * Outcome of scratching one card: the six bean positions won or lost, and the reward, coupon or
 * follow-up video task it gave.
 */
@Keep
public class ScratchResultBean {
    public boolean[] result;
    public String reward;
    public String tips;
    public String coupon;
    public DailySignTaskDetailBean taskInfo;
}
