/*
 * Holds the gold box state that the activity binds: level, capacity, pending gold, top-up count
 * and availability, tasks, a coupon and links.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;

import java.util.List;

@Keep
public class GoldBoxActivityModelBean {
    public String level;
    public int levelPercent;
    public int capacity;
    public float pendingGold;
    public String gifUrl;
    public int topUpTime;
    public boolean topUpAvailable;

    /**
     * Full when pending gold reaches or passes capacity: 100.0 against a capacity of 100 counts as
     * full.
     */
    public boolean pendingGoldMax() {
        return pendingGold >= capacity;
    }

    public List<GoldBoxMoreTaskBean> moreTaskBeans;
    public CouponBean couponBean;
    public DailySignTaskDetailBean topUpTaskInfo;
    public String pendingGoldTaskId;
    public String goldTreeRecall;
    public String wx_group_url;
}
