/*
 * Result of claiming a daily sign reward, carrying the reward text and a task list whose finished
 * and total counts are derived by the helper methods.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GainDailySignRewardResultBean {
    public boolean success;
    public String reward;//本次领取获得的奖励
    public List<DailySignTaskDetailBean> taskDetailBeanList;
    public String subtitle;

    /**
     * Counts entries with finish set, e.g. two finished out of three gives 2. Unlike the total,
     * this needs a non-null list.
     */
    public int getFinishedRewardVideoAmount() {
        int finishCount = 0;
        for (DailySignTaskDetailBean lottery : taskDetailBeanList) {
            if (lottery.finish) {
                finishCount++;
            }
        }
        return finishCount;
    }

    /**
     * 视频里的抽奖次数 可完成条件
     */
    public int getTotalRewardVideoAmount() {
        // A null list is caught here and reported as 0 tasks.
        try {
            return taskDetailBeanList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isMoreThanOneRewardVideo() {
        return getTotalRewardVideoAmount() > 1;
    }
}
