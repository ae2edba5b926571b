/*
 * Holds a draw outcome; the activity stops the wheel on the slot whose id equals this id and shows
 * reward in the result dialog.
 */
package com.obrevel.withdraw_lottery;

import androidx.annotation.Keep;

import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;

@Keep
public class WithdrawLotteryResultBean {
  /**
   * 开奖id
   */
  public String id;
  /**
   * 金额
   */
  public String reward;
  /**
   * 余额
   */
  public float balance;
  /**
   * 倒计时秒数
   */
  public int countdown;
  /**
   * 是否展示微信红包
   */
  public boolean showWxRedEnvelope;

  public DailySignTaskDetailBean reward_video_bean;
  /**
   * 任务列表
   */
  public ArrayList<HomeEntryBean> taskList;
  /**
   * 任务列表
   */
  public ArrayList<HomeEntryBean> taskList2;
  /**
   * 优惠券
   */
  public ArrayList<CouponBean> couponList;
}
