/*
 * Binds LargeActivityTile's label, icon and value fields to views found by id under the source
 * view, and nulls them in unbind. The icon id comes from a different R class than the other two
 * ids.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class LargeActivityTile_ViewBinding implements Unbinder {
  private LargeActivityTile target;

  public LargeActivityTile_ViewBinding(LargeActivityTile target, View source) {
    this.target = target;

    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextSwitcher.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.zendesk.sdk.R.id.icon, "field 'iconView'", ImageView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
  }

  @Override
  public void unbind() {
    LargeActivityTile target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
    target.iconView = null;
    target.valueView = null;
  }
}
