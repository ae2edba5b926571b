/*
 * Binds sixteen tab-bar views of a MainTabActivity (icons, section labels, section layouts and a
 * PartTransparentLayout) to its fields by id, and nulls them all in unbind. Fields declared as
 * plain View are found with findRequiredView. Typed fields go through findRequiredViewAsType,
 * which also checks the cast. The single-argument constructor binds against the window decor view,
 * so the content view must already be set. A second unbind throws, because the stored target is
 * cleared on the first.
 */
package com.obrevel.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.R;
import com.obrevel.customerview.PartTransparentLayout;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    target.tv_home_section = Utils.findRequiredViewAsType(source, R.id.tv_home_section, "field 'tv_home_section'", TextView.class);
    // findRequiredView only checks that the id exists. These fields take any View subclass.
    target.icon_home = Utils.findRequiredView(source, R.id.icon_home, "field 'icon_home'");
    target.icon_invite = Utils.findRequiredView(source, R.id.icon_invite, "field 'icon_invite'");
    target.tv_invite_section = Utils.findRequiredViewAsType(source, R.id.tv_invite_section, "field 'tv_invite_section'", TextView.class);
    target.icon_daily_sign = Utils.findRequiredView(source, R.id.icon_daily_sign, "field 'icon_daily_sign'");
    target.icon_discover = Utils.findRequiredView(source, R.id.icon_discover, "field 'icon_discover'");
    target.tv_section3 = Utils.findRequiredViewAsType(source, R.id.tv_section3, "field 'tv_section3'", TextView.class);
    target.symbol_section2 = Utils.findRequiredViewAsType(source, R.id.symbol_section2, "field 'symbol_section2'", TextView.class);
    target.icon_mine = Utils.findRequiredView(source, R.id.icon_mine, "field 'icon_mine'");
    // Bound as a plain View even though its id names it as a text view.
    target.tv_daily_reward = Utils.findRequiredView(source, R.id.tv_daily_reward, "field 'tv_daily_reward'");
    target.layout_discover = Utils.findRequiredView(source, R.id.layout_discover, "field 'layout_discover'");
    target.layout_invite = Utils.findRequiredView(source, R.id.layout_invite, "field 'layout_invite'");
    target.layout_daily_sign = Utils.findRequiredView(source, R.id.layout_daily_sign, "field 'layout_daily_sign'");
    target.layout_home = Utils.findRequiredView(source, R.id.layout_home, "field 'layout_home'");
    target.layout_more = Utils.findRequiredView(source, R.id.layout_more, "field 'layout_more'");
    // The only binding with a custom type; the layout must declare this id as
    // PartTransparentLayout or the typed lookup throws.
    target.partTransparentView = Utils.findRequiredViewAsType(source, R.id.partTransparentView, "field 'partTransparentView'", PartTransparentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is caught by the check above.
    this.target = null;

    target.tv_home_section = null;
    target.icon_home = null;
    target.icon_invite = null;
    target.tv_invite_section = null;
    target.icon_daily_sign = null;
    target.icon_discover = null;
    target.tv_section3 = null;
    target.symbol_section2 = null;
    target.icon_mine = null;
    target.tv_daily_reward = null;
    target.layout_discover = null;
    target.layout_invite = null;
    target.layout_daily_sign = null;
    target.layout_home = null;
    target.layout_more = null;
    target.partTransparentView = null;
  }
}
