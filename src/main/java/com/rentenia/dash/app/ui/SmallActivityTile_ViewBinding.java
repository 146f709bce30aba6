/*
 * Finds the tile's label, icon and value views by id inside a source view and assigns them to the
 * tile's package-visible fields; unbind() nulls them again.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class SmallActivityTile_ViewBinding implements Unbinder
{
  private SmallActivityTile target;

  public SmallActivityTile_ViewBinding(SmallActivityTile target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has
    // another type.
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextSwitcher.class);
    target.iconView = Utils.findRequiredViewAsType(source, com.zendesk.sdk.R.id.icon, "field 'iconView'", ImageView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueView'", TextView.class);
  }

  @Override
  public void unbind() {
    SmallActivityTile target = this.target;
    // unbind() works once; the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
    target.iconView = null;
    target.valueView = null;
  }
}
