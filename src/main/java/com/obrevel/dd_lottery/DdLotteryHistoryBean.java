/*
 * Plain data for one lottery entry, with fields named like the keys in the sample values beside
 * them. @Keep stops shrinking from renaming them. The predicates map numeric codes: type 0 is
 * blue, state 1 is a win, and state 2 means still involved.
 */
package com.obrevel.dd_lottery;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

@Keep
public class DdLotteryHistoryBean {
  /** 中奖金额 */
  public String amount; //": "0",
  /** 红框/蓝框 */
  public int type; //
  /** 本期id */
  public String id; //": "1",
  /** 几期本期 */
  public String period_info; //": "第38期",
  /** 期数 */
  public String period; //": "第38期",
  public int state;
  /** 用户票号 */
  public String ticket1; //": "860236",
  /** 用户票号 */
  public String ticket2; //": "121120",
  /** 奖励数 */
  public String reward_total; //": "12000",
  public String reward;
  /** 状态描述 */
  public String state_phrase; //": "参与中"
  /** 参与时间 */
  public String time;
  /** 福袋奖励 */
  public DdLotteryLuckyBagBean lucky_bag;
  /** 成员头像列表 */
  public List<String> avatars;

  public String id_for_show;
  public List<DdLotteryWinUserInfo> avatars2;

  //公有方法
  //--------------------------------------------------------------------------
  public boolean haveTicket1(){
    return !StringUtils.isEmpty(ticket1);
  }

  public boolean haveTicket2(){
    return !StringUtils.isEmpty(ticket2);
  }

  public boolean involved(){
    return state==2;
  }
  public boolean isBlue(){
    return type==0;
  }
  public boolean win(){
    return state==1;
  }

  /** 前6个 */
  public List<DdLotteryWinUserInfo> getBasicUsers() {
    // Takes at most the first six of avatars2. With 4 entries, get(4) throws and the catch returns
    // those 4. A null avatars2 gives an empty list.
    ArrayList<DdLotteryWinUserInfo> list = new ArrayList<DdLotteryWinUserInfo>();
    try {
      for (int i = 0; i < 6; i++) {
        list.add(avatars2.get(i));
      }
    }catch (Exception e){
    }
    return list;
  }

}
