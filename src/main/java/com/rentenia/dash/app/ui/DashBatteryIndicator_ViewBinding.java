/*
 * Binds DashBatteryIndicator's four annotated fields to views found by id under the given source
 * view, and clears them again in unbind. The dash views are bound as plain Views and the overlays
 * as ImageSwitchers. A required id missing from the layout makes the lookup fail during binding.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class DashBatteryIndicator_ViewBinding implements Unbinder {
  private DashBatteryIndicator target;

  public DashBatteryIndicator_ViewBinding(DashBatteryIndicator target, View source) {
    this.target = target;

    target.rightDash = Utils.findRequiredView(source, R.id.right_dash, "field 'rightDash'");
    target.leftDash = Utils.findRequiredView(source, R.id.left_dash, "field 'leftDash'");
    target.rightOverlay = Utils.findRequiredViewAsType(source, R.id.right_dash_overlay, "field 'rightOverlay'", ImageSwitcher.class);
    target.leftOverlay = Utils.findRequiredViewAsType(source, R.id.left_dash_overlay, "field 'leftOverlay'", ImageSwitcher.class);
  }

  @Override
  public void unbind() {
    DashBatteryIndicator target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightDash = null;
    target.leftDash = null;
    target.rightOverlay = null;
    target.leftOverlay = null;
  }
}
