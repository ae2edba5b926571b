/*
 * Personal center payload: balance, gold, income and invite figures, banners, an AD value, a
 * coupon amount, a vip flag and HomeEntryBean rows that can each launch themselves.
 */
package com.obrevel.model;

import com.obrevel.gdt.AD;

import java.util.List;

public class PersonCenterModelBean {
    public String balance;
    public String gold;
    public List<ShopBannerBean> bannerList;
    public String income_today;
    public String register_time;
    public String ancestor_invite_code;
    public String valid_task;
    public String approximate_money;
    public AD ad;
    public String couponAmount;
    public boolean vip;
    public List<HomeEntryBean> entries;
}
