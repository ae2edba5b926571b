/*
 * Holds one wheel slot: id matched against draws, amount displayed.
 */
package com.obrevel.withdraw_lottery;

import androidx.annotation.Keep;

@Keep
public class LotteryBean {
    public String id;
    public String amount;
}
