/*
 * Looks up four text views of an InviteHistogramActivity by id under a root view, stores them in
 * the activity's fields, and clears those fields again in unbind. The one-argument constructor
 * uses the activity window's decor view as that root, so it can only run once the activity's
 * content view has been set.
 */
package com.obrevel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.R;

public class InviteHistogramActivity_ViewBinding implements Unbinder {
  private InviteHistogramActivity target;

  @UiThread
  public InviteHistogramActivity_ViewBinding(InviteHistogramActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteHistogramActivity_ViewBinding(InviteHistogramActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not a
    // TextView, and the field name in its message shows which binding failed.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_pending_reward = Utils.findRequiredViewAsType(source, R.id.tv_pending_reward, "field 'tv_pending_reward'", TextView.class);
    target.tv_rewards = Utils.findRequiredViewAsType(source, R.id.tv_rewards, "field 'tv_rewards'", TextView.class);
    target.tv_invite_person = Utils.findRequiredViewAsType(source, R.id.tv_invite_person, "field 'tv_invite_person'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteHistogramActivity target = this.target;
    // Unbind may run once only: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_pending_reward = null;
    target.tv_rewards = null;
    target.tv_invite_person = null;
  }
}
