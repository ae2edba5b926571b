/*
 * Carries the two coupon lists that CouponActivity.showCoupons turns into its pager's two pages.
 */
package com.obrevel.coupon;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CouponModelBean {
    public ArrayList<CouponBean> available_list;
    public ArrayList<CouponBean> unavailable_list;
}
