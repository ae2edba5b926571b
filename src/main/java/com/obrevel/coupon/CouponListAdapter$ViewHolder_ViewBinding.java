/*
 * Binds a CouponListAdapter.ViewHolder's view fields to one inflated row and later clears them.
 * The constructor assigns every field once. unbind nulls the same nine fields and can run only
 * once per binding.
 */
package com.obrevel.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.obrevel.R;

import butterknife.internal.Utils;

/**
 * Fills the ViewHolder fields from a row view. The five TextViews go through Utils with a
 * field description. The four plain views come from findViewById and may be null when the layout
 * lacks them.
 */
public class CouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CouponListAdapter.ViewHolder target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(CouponListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // description string names the field in that error.
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.layout_left = source.findViewById(R.id.layout_left);
    target.symbol_state = source.findViewById(R.id.symbol_state);
    target.symbol_currency = source.findViewById(R.id.symbol_currency);
    target.icon = source.findViewById(R.id.icon);
  }

  @Override
  public void unbind() {
    CouponListAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.tv_amount = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_expire_time = null;
    target.btn = null;
    target.layout_left = null;
    target.symbol_state = null;
    target.symbol_currency = null;
    target.icon = null;
  }
}
