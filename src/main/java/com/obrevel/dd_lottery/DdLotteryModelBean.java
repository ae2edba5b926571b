/*
 * Current-period lottery data plus a countdown driven by an Android CountDownTimer. startCountdown
 * replaces any running timer, counts countDown down once per second, and passes the remaining
 * seconds to the optional callback. stopCountdown cancels the timer. The have methods treat empty
 * strings as absent, and signData supplies up to two task entries.
 */
package com.obrevel.dd_lottery;

import android.os.CountDownTimer;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskBean;
import common.CountDownCallback;

import java.util.List;

import app.util2.StringUtils;

@Keep
public class DdLotteryModelBean {
  //公有属性
  //--------------------------------------------------------------------------
  /** 本期id */
  public String               id;
  /** 期数 */
  public String               period;
  public String               period_info;
  /** 开奖倒计时(秒) */
  public int               countDown;
  public boolean haveRecord;
  /** 上一期信息 */
  public DdLotteryHistoryBean previousInfo;
  /** 当前有效票据 */
  public String               ticket1;
  public String               ticket2;

  public List<String> avatars;

  /** 领取福袋的期 */
  public String lucky_bag_period;
  /** 领取福袋的期 */
  public String lucky_bag_period_id;

  /** 获奖的期 */
  public String win_period;
  /** 获奖的期 */
  public String win_period_id;

  /** 福袋入口 */
  public List<DailySignTaskBean> signData;

  //倒计时
  public transient CountDownTimer countDownTimer;
  public transient CountDownCallback callback;

  public String title; //活动名称
  public String url_rule;
  public String url_share;
  public DdLotteryForeshowBean foreshow; //预公示








  //---------------------------------------------------
  //公有方法
  public boolean haveLuckyBag(){
    return !StringUtils.isEmpty(lucky_bag_period);
  }
  public boolean haveTicket(){
    return haveTicket1() || haveTicket2();
  }
  public boolean haveTicket1(){
    return !StringUtils.isEmpty(ticket1);
  }
  public boolean haveTicket2(){
    return !StringUtils.isEmpty(ticket2);
  }
  public boolean haveWinPeriod(){
    return !StringUtils.isEmpty(win_period);
  }

  public DailySignTaskBean getFirstTaskBean(){
    // Returns null rather than throwing when signData is null or too short. getSecondTaskBean
    // needs at least two entries.
    if (signData != null && signData.size() > 0) {
      return signData.get(0);
    }
    return null;
  }
  public DailySignTaskBean getSecondTaskBean(){
    if (signData != null && signData.size() > 1) {
      return signData.get(1);
    }
    return null;
  }

  public void setCountdownCallback(CountDownCallback callback) {
    this.callback = callback;
  }

  public void startCountdown() {
    // Cancelling first means two timers never tick into the same callback.
    stopCountdown();

    // countDown 90 gives a 90000 ms timer ticking every 1000 ms. A tick with 89400 ms left stores
    // 89, so countDown keeps the whole seconds remaining and a later startCountdown resumes from
    // there.
    countDownTimer = new CountDownTimer(countDown*1000,1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        countDown = (int) (millisUntilFinished/1000);
        if(callback != null) {
          callback.onTick(countDown);
        }
      }

      @Override
      public void onFinish() {
        if (callback != null) {
          callback.onFinish();
        }
      }
    };
    countDownTimer.start();
  }

  public void stopCountdown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

}
