/*
 * Holds countdown and day counters with display strings; state 1 selects isCountdown, state 2
 * selects isRemainDay, and other values select neither.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

@Keep
public class HomeUserStateBean {

    public int remainTime;

    public int state;

    public String title;

    public String subTitle;

    public String questionTaskExtra;

    public String screenshotTaskExtra;

    public int remainDay;

    public boolean isCountdown() {
        return state == 1;
    }

    public boolean isRemainDay() {
        return state == 2;
    }
}
