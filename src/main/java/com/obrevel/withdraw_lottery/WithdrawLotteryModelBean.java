/*
 * Holds the parsed home payload: balance and progress, wheel slots, task entries and feed rows.
 */
package com.obrevel.withdraw_lottery;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.List;

/**
 * 首页模型
 */
@Keep
public class WithdrawLotteryModelBean {
  /**
   *  是否可领取
   */
  public boolean availableToday;
  /**
   * 进度0~100
   */
  public int percent;
  /**
   * 当前余额
   */
  public float balance;
  /**
   *  抽奖数据
   */
  public List<LotteryBean> lotteryData;
  /**
   * 达标
   */
  public boolean sufficient(){
    // Inclusive threshold: a balance of 6.8 qualifies, 6.79 does not.
    return balance >= 6.8f;
  }

  /**
   * 任务列表
   */
  public List<HomeEntryBean> listEntries;
  /**
   * 滚动列表
   */
  public List<SwitcherBean> listSwitcher;

}
