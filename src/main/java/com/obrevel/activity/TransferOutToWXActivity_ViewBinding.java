/*
 * Binds the transfer-out activity's views to its fields and sends clicks on the first coupon
 * layout to selectCoupon, all when the object is constructed. unbind undoes this: it drops the
 * target, nulls each bound field and removes the click listener so the views are no longer
 * referenced; calling unbind a second time throws.
 */
package com.obrevel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.R;

public class TransferOutToWXActivity_ViewBinding implements Unbinder {
  private TransferOutToWXActivity target;

  /**
   * Holds the first coupon layout so unbind can remove its listener after the target's field has
   * been cleared.
   */
  private View view7f090741;

  @UiThread
  public TransferOutToWXActivity_ViewBinding(TransferOutToWXActivity target) {
    // Finds views under the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferOutToWXActivity_ViewBinding(final TransferOutToWXActivity target, View source) {
    this.target = target;

    target.tv_server_unavailable_hint = Utils.findRequiredViewAsType(source, R.id.tv_server_unavailable_hint, "field 'tv_server_unavailable_hint'", TextView.class);
    View layout_coupon1 = Utils.findRequiredView(source, R.id.layout_coupon1, "field 'layout_coupon1' and method 'selectCoupon'");
    target.layout_coupon1 = layout_coupon1;
    view7f090741 = layout_coupon1;
    // The debouncing listener suppresses rapid repeated clicks before calling selectCoupon.
    layout_coupon1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCoupon();
      }
    });
    // The second coupon layout gets no listener, so unbind has nothing to detach for it.
    target.layout_coupon2 = Utils.findRequiredView(source, R.id.layout_coupon2, "field 'layout_coupon2'");
    target.tv_actually_pay = Utils.findRequiredViewAsType(source, R.id.tv_actually_pay, "field 'tv_actually_pay'", TextView.class);
    target.tv_coupon_amount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'tv_coupon_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferOutToWXActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_server_unavailable_hint = null;
    target.layout_coupon1 = null;
    target.layout_coupon2 = null;
    target.tv_actually_pay = null;
    target.tv_coupon_amount = null;

    view7f090741.setOnClickListener(null);
    view7f090741 = null;
  }
}
