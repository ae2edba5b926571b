/*
 * One day's sign entry, holding reward text, lottery data, received and finish flags, and a reward
 * video task.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import com.obrevel.withdraw_lottery.LotteryBean;

import java.util.List;

@Keep
public class ThreeDaySignBean {
    public String id;
    public String date;
    public String reward;
    public List<LotteryBean> lotteryData;//红包数据
    public boolean received;//红包是否领取了
    public boolean finish;
    public DailySignTaskDetailBean rewardVideoBean;

    /**
     * Today is recognised only when the date text equals "今天", so an actual date string never
     * counts as today.
     */
    public boolean isToday() {
        return "今天".equals(date);
    }
}
