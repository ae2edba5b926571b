/*
 * Holds one coupon row's three text views for a RecyclerView, found once at creation, and fills
 * them from a CouponBean in bind.
 */
package com.obrevel.cpl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.coupon.CouponBean;

public class CouponViewHolder extends RecyclerView.ViewHolder {
    public TextView amountView;
    public TextView titleView;
    public TextView subtitleView;

    public CouponViewHolder(View root) {
        super(root);
        amountView = root.findViewById(R.id.tv_amount);
        titleView = root.findViewById(R.id.tv_title);
        subtitleView = root.findViewById(R.id.tv_subtitle);
    }

    /**
     * Each call overwrites all three texts, so a reused row keeps nothing from an earlier coupon.
     */
    public void bind(CouponBean coupon) {
        amountView.setText(coupon.amount);
        titleView.setText(coupon.title);
        subtitleView.setText(coupon.subtitle);
    }
}
