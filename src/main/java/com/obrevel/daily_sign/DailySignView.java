/*
 * Declares what the presenter may do to the daily sign-in screen: show each section of the loaded
 * model, show reward and lottery results, and reload the page. The loading, success and error
 * layouts used by the presenter come from StateLayoutView.
 */
package com.obrevel.daily_sign;

import android.app.Activity;

import app.shortcut.StateLayoutView;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.withdraw_lottery.LotteryBean;
import com.obrevel.withdraw_lottery.SwitcherBean;

import java.util.List;

public interface DailySignView extends StateLayoutView {
    /**
     * Returns an Activity rather than a Context, because the presenter calls getParent() and
     * checks whether the activity is finishing.
     */
    Activity getContext();
    void showSignModel(DailySignModelBean model);
    void showRewardResult(String rewardFormatted, String subtitle, final String type);
    void showEntry(HomeEntryBean entryBean);
    void resetFloatEntry(HomeEntryBean floatEntryBean);
    void resetWxGroupQr(String url);
    void showLotteryRewards(List<LotteryBean> data);
    void showSignTasks(List<DailySignTaskBean> taskBeans);
    void showRecommendTasks(List<RecommendTaskBean> recommendTaskBeans);
    void showSwitchers(List<SwitcherBean> switcherBeans);
    void showMainTasks(List<MainTaskBean> mainTaskBeans);
    void refreshPage();
}
