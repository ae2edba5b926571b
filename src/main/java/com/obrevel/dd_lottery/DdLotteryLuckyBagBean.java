/*
 * Lucky-bag data for a history entry. lucky_bag_state 1 counts as gained, 2 as pending, and any
 * other value as neither.
 */
package com.obrevel.dd_lottery;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;

@Keep
public class DdLotteryLuckyBagBean {

  /**福袋状态(1已开福袋 2未开福袋)  */
  public int lucky_bag_state;
  public String reward; //": "100",
  public DailySignTaskDetailBean taskBean;

  //公有方法
  //--------------------------------------------------------------------------
  public boolean isGainedState(){
    return lucky_bag_state == 1;
  }

  public boolean isPendingState(){
    return lucky_bag_state == 2;
  }

}
