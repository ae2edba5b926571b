/*
 * One calendar entry: a date label, the remaining quota, the day's download tasks, a state code,
 * countdown and reward fields, plus checks derived from them.
 */
package com.obrevel.question_task;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.ff.common.model.DownloadTaskAppBean;

import java.util.List;

@Keep
public class SignTaskCalendarItemBean {
    public String date;
    public int remain;
    public List<DownloadTaskAppBean> tasks;
    public String state;
    public long countdown;
    public String reward;
    public DailySignTaskDetailBean rewardVideoBean;

    public boolean haveNoApps() {
        return tasks == null || tasks.isEmpty();
    }

    public boolean isNoQuota() {
        // A count of zero or a negative count both mean no quota is left.
        return remain < 1;
    }

    public boolean isPendingRewardState() {
        // True only when every task is finished; an empty list also gives true.
        for (DownloadTaskAppBean task : tasks) {
            if (!task.isFinishState()) {
                return false;
            }
        }
        return true;
    }

    public boolean isRewardReceived() {
        return "1".equals(state);
    }

    public boolean isToday() {
        return "今天奖励".equals(date);
    }

    public boolean isTomorrow() {
        return "明天奖励".equals(date);
    }
}
