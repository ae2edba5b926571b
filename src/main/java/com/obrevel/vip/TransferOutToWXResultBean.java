/*
 * Plain data holder, kept through shrinking by @Keep, carrying coupons, a red-envelope flag, an
 * approximate time text, and two sets of task lists with banner entries.
 */
package com.obrevel.vip;

import androidx.annotation.Keep;

import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;

@Keep
public class TransferOutToWXResultBean  {
    public ArrayList<CouponBean> couponList;
    public CouponBean couponBean;
    public boolean showWxRedEnvelope;
    public String approximate_time;

    public ArrayList<HomeEntryBean> taskList;
    public DailySignTaskDetailBean reward_video_bean;
    public HomeEntryBean bannerEntry;

    /**
     * Second task list and banner, parallel to taskList and bannerEntry.
     */
    public ArrayList<HomeEntryBean> taskList2;
    public HomeEntryBean bannerEntry2;
}
