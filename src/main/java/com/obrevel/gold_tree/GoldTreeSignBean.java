/*
 * One day of the three-day sign-in row; isToday marks the day the sign button acts on, and finish
 * is also set locally once that sign-in succeeds.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

@Keep
public class GoldTreeSignBean {

    public String day; // 天数
    public String reward; // 奖励数额
    public boolean isToday;
    public boolean finish; // 已签到为完成
}
