/*
 * Holds the main-panel state returned by the fetch endpoint: the balance, the task and record
 * lists, the popup configs and the countdown used for the withdraw timer.
 */
package com.obrevel.everyday_188;

import androidx.annotation.Keep;

import com.obrevel.withdraw_lottery.LotteryBean;

import java.util.List;

@Keep
public class Everyday188ModelBean {

    public boolean is188available;
    public boolean over;                    // 是否结束
    public boolean invitePrivilege;         // 是否有邀请好友特权
    public float balance;                  // 我的钱

    public List<CplBean> cplList; //cpl任务集合
    public List<LotteryBean> lotteryData; //领取记录列表
    public DialogBean limitedRedPackage; //限时红包
    public DialogBean dialogBean;    //弹窗配置
    public List<CplBean> historyList;

    public int countdown;    //大礼包领取剩余时间 ，毫秒
    public String task_id;
    public String tips;
    public String url_rule;

    public boolean canWithdraw() {
        // Withdrawal opens at a balance of 20: 19.99 returns false and 20.0 returns true, the same
        // threshold the reward dialog uses for its progress bar.
        return balance >= 20f;
    }

    //188活动不可用时为新手礼包模式
    public boolean isNoviceGiftMode() {
        return !is188available;
    }
}
