/*
 * Binds QuickstartFragment's annotated view fields to views looked up by id in the inflated
 * layout, and clears them again on unbind. The constructor fills all four fields; unbind nulls
 * them and works once per instance.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.thedash.app.R;

public class QuickstartFragment_ViewBinding implements Unbinder {
  private QuickstartFragment target;

  public QuickstartFragment_ViewBinding(QuickstartFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'titleView'", TextView.class);
    target.dashesShadow = Utils.findRequiredView(source, R.id.dashes_shadow, "field 'dashesShadow'");
    target.dashesLayout = Utils.findRequiredView(source, R.id.dashes_layout, "field 'dashesLayout'");
    target.batteryIndicator = Utils.findRequiredViewAsType(source, R.id.dash_battery_indicator, "field 'batteryIndicator'", DashBatteryIndicator.class);
  }

  @Override
  public void unbind() {
    QuickstartFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.dashesShadow = null;
    target.dashesLayout = null;
    target.batteryIndicator = null;
  }
}
