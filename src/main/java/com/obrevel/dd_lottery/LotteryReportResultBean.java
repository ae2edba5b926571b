/*
 * A submitted draw result for one ticket; position 0 is the first ticket, which isFirstTicket
 * checks.
 */
package com.obrevel.dd_lottery;

import androidx.annotation.Keep;

/**开奖结果提交*/
@Keep
public class LotteryReportResultBean {
  /** 票号 */
  public String               ticket;
  /** 开奖时间 */
  public String time;
  /** 0为第一张票 */
  public int position;


  //公有方法
  //--------------------------------------------------------------------------
  public boolean isFirstTicket() {
    return position == 0;
  }
}
