/*
 * Data model for the VIP screen: a countdown, withdrawal history, a rule link, tasks, task and
 * gold counters, a manual-review flag and ID card data, plus the nested Task and VipCostInfo
 * types.
 */
package com.obrevel.vip;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.model.WithdrawRecord1CNYItemBean;

import java.util.List;

@Keep
public class VipActivityModelBean {
    public int countdown;
    public List<WithdrawRecord1CNYItemBean> history_list;
    public String rule_url;
    public List<Task> task_list;
    public int withdrawTime;

    public int targetTask;
    public int currentTask;
    public int gainedGold;
    public int currentGold;

    // 是否需要人工审核提现
    public boolean needExamineWithdraw;
    public TransferOutQuantityBean.IDCard idCard;

    /**
     * Completion uses equality, not >=. For example, currentTask 3 with targetTask 3 is complete,
     * but 4 with 3 is not.
     */
    public boolean isTaskComplete() {
        return currentTask == targetTask;
    }

    @Keep
    public static class Task {
        public String name;
        public String icon;
        public boolean complete;
        /**
         * Tasks can nest recursively through change_list.
         */
        public List<VipActivityModelBean.Task> change_list;
        public HomeEntryBean entryBean;
    }

    @Keep
    public static class VipCostInfo {
        public String day;
        public int cost;
        public boolean firstTimeOnly;
    }
}
