/*
 * One winner entry using the JSON keys shown above; myself marks the current user.
 */
package com.obrevel.dd_lottery;

import androidx.annotation.Keep;

/** {"id":1,  "avatar":"","ticket":123456,"myself":true/false} */
@Keep
public class DdLotteryWinUserInfo {
  public String id;
  public String avatar;
  public String ticket;
  public boolean myself;
}
