/*
 * Wires and releases the background image, icon and label of an ActivityTypeViewHolder: the
 * constructor finds each view by id and assigns it, failing if one is missing, and unbind clears
 * all three.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ActivityTypeViewHolder_ViewBinding implements Unbinder {
  private ActivityTypeViewHolder target;

  public ActivityTypeViewHolder_ViewBinding(ActivityTypeViewHolder target, View source) {
    this.target = target;

    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundImage'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, com.zendesk.sdk.R.id.icon, "field 'icon'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityTypeViewHolder target = this.target;
    // Calling unbind again after the target was nulled throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.icon = null;
    target.label = null;
  }
}
