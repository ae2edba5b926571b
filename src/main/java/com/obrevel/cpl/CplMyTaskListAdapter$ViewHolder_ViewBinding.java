/*
 * Binds the views of one "my tasks" row into a CplMyTaskListAdapter.ViewHolder and later clears
 * them. The constructor looks each view up in the inflated row by resource id and stores it in the
 * holder's public fields. unbind nulls the same fields and drops the holder, so it can succeed
 * only once per binding object.
 */
package com.obrevel.cpl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.obrevel.R;

import butterknife.internal.Utils;

public class CplMyTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  public CplMyTaskListAdapter.ViewHolder target;

  @UiThread
  public CplMyTaskListAdapter$ViewHolder_ViewBinding(CplMyTaskListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The ten required lookups throw if the row has no view with that id or it has another type,
    // and the quoted field name goes into the error message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
    target.tv_remain_time = Utils.findRequiredViewAsType(source, R.id.tv_remain_time, "field 'tv_remain_time'", TextView.class);
    target.tv_received_reward = Utils.findRequiredViewAsType(source, R.id.tv_received_reward, "field 'tv_received_reward'", TextView.class);
    target.tv_play_reward = Utils.findRequiredViewAsType(source, R.id.tv_play_reward, "field 'tv_play_reward'", TextView.class);
    target.tv_play_title = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'tv_play_title'", TextView.class);
    target.tv_top_up_reward = Utils.findRequiredViewAsType(source, R.id.tv_top_up_reward, "field 'tv_top_up_reward'", TextView.class);
    target.tv_top_up_title = Utils.findRequiredViewAsType(source, R.id.tv_top_up_title, "field 'tv_top_up_title'", TextView.class);
    // Plain findViewById yields null when the layout lacks these containers, which matches the
    // @Nullable fields and the null checks in bindTask.
    target.layout_play_detail = source.findViewById(R.id.layout_play_detail);
    target.layout_top_up_detail = source.findViewById(R.id.layout_top_up_detail);
  }

  @Override
  public void unbind() {
    CplMyTaskListAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_icon = null;
    target.tv_reward = null;
    target.tv_period = null;
    target.tv_remain_time = null;
    target.tv_received_reward = null;
    target.tv_play_reward = null;
    target.tv_play_title = null;
    target.tv_top_up_reward = null;
    target.tv_top_up_title = null;
    target.layout_play_detail = null;
    target.layout_top_up_detail = null;
  }
}
