/*
 * Binds ListItemIconLabelSwitch's icon, label and switch fields to views found by id under the
 * source view, and clears them in unbind. The icon id comes from the imported R class, while the
 * label and switch ids come from the app's R class.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.zendesk.sdk.R;

public class ListItemIconLabelSwitch_ViewBinding implements Unbinder {
  private ListItemIconLabelSwitch target;

  public ListItemIconLabelSwitch_ViewBinding(ListItemIconLabelSwitch target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.label, "field 'label'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.toggle, "field 'switchButton'", BRAWrapSwitch.class);
  }

  @Override
  public void unbind() {
    ListItemIconLabelSwitch target = this.target;
    // A second unbind throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.label = null;
    target.switchButton = null;
  }
}
