/*
 * Finds the icon, value and unit views by id inside a source view and stores them in a ValueView's
 * package-visible fields; unbind() clears those fields and releases the target.
 */
package com.rentenia.dash.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendesk.sdk.R;

public class ValueView_ViewBinding implements Unbinder
{
  private ValueView target;

  public ValueView_ViewBinding(ValueView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.valueView = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.value, "field 'valueView'", TextView.class);
    target.valueUnitView = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.value_unit, "field 'valueUnitView'", TextView.class);
  }

  @Override
  public void unbind() {
    ValueView target = this.target;
    // Only the first unbind() succeeds; after it clears target, later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.valueView = null;
    target.valueUnitView = null;
  }
}
