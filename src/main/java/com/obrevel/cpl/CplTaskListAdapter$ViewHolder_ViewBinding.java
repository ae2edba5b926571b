/*
 * Binds and clears the views of a CplTaskListAdapter.ViewHolder for either row layout, header or
 * task. Every lookup is optional, because each layout has only some of these ids and the missing
 * views stay null. unbind nulls the same 18 fields and can succeed only once.
 */
package com.obrevel.cpl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.obrevel.R;

import butterknife.internal.Utils;

public class CplTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CplTaskListAdapter.ViewHolder target;

  @UiThread
  public CplTaskListAdapter$ViewHolder_ViewBinding(CplTaskListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent but still checks the type of a
    // view that is found.
    target.tv_category = Utils.findOptionalViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    // Fields declared as plain View use findViewById, which also yields null when the id is
    // missing.
    target.dividerTop = source.findViewById(R.id.dividerTop);
    target.tv_name = Utils.findOptionalViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_icon = Utils.findOptionalViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_state = Utils.findOptionalViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.symbol_high_back = Utils.findOptionalViewAsType(source, R.id.symbol_high_back, "field 'symbol_high_back'", TextView.class);
    target.symbol_easy = source.findViewById(R.id.symbol_easy);
    target.symbol_brand_new = source.findViewById(R.id.symbol_brand_new);
    target.layout_play_detail = source.findViewById(R.id.layout_play_detail);
    target.layout_top_up_detail = source.findViewById(R.id.layout_top_up_detail);
    target.tv_period = Utils.findOptionalViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
    target.tv_remain_time = Utils.findOptionalViewAsType(source, R.id.tv_remain_time, "field 'tv_remain_time'", TextView.class);
    target.tv_received_reward = Utils.findOptionalViewAsType(source, R.id.tv_received_reward, "field 'tv_received_reward'", TextView.class);
    target.tv_play_reward = Utils.findOptionalViewAsType(source, R.id.tv_play_reward, "field 'tv_play_reward'", TextView.class);
    target.tv_play_title = Utils.findOptionalViewAsType(source, R.id.tv_play_title, "field 'tv_play_title'", TextView.class);
    target.tv_top_up_reward = Utils.findOptionalViewAsType(source, R.id.tv_top_up_reward, "field 'tv_top_up_reward'", TextView.class);
    target.tv_top_up_title = Utils.findOptionalViewAsType(source, R.id.tv_top_up_title, "field 'tv_top_up_title'", TextView.class);
    target.tv_feedback_state = Utils.findOptionalViewAsType(source, R.id.tv_feedback_state, "field 'tv_feedback_state'", TextView.class);
  }

  @Override
  public void unbind() {
    CplTaskListAdapter.ViewHolder target = this.target;
    // target is cleared first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_category = null;
    target.dividerTop = null;
    target.tv_name = null;
    target.iv_icon = null;
    target.tv_state = null;
    // The clearing order differs from the binding order, but the same 18 fields are covered.
    target.tv_feedback_state = null;
    target.symbol_high_back = null;
    target.symbol_easy = null;
    target.symbol_brand_new = null;
    target.tv_period = null;
    target.tv_remain_time = null;
    target.tv_received_reward = null;
    target.tv_play_reward = null;
    target.tv_play_title = null;
    target.layout_play_detail = null;
    target.tv_top_up_reward = null;
    target.tv_top_up_title = null;
    target.layout_top_up_detail = null;
  }
}
