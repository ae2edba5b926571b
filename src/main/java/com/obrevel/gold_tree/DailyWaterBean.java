/*
 * Server model for the daily water-drop entry: state 0 hides it, and state 1 means the reward is
 * waiting to be claimed.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

@Keep
public class DailyWaterBean {

    public String id;
    public String title;
    public String reward;
    public int state;
    // 0:不显示
    // 1:待领取

    public boolean isInvisibleState() {
        return this.state == 0;
    }

    public boolean isPendingState() {
        return this.state == 1;
    }
}
