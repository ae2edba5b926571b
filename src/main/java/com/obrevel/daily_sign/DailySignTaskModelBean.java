/*
 * Data holder pairing a list of sign-in tasks with a remaining-time count.
 */
package com.obrevel.daily_sign;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DailySignTaskModelBean {

    public List<DailySignTaskBean> signData;
    public int remainTime;
}
