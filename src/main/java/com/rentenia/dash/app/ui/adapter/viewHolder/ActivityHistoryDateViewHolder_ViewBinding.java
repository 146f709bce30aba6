/*
 * Wires and releases the date view of an ActivityHistoryDateViewHolder: the constructor looks the
 * view up by id and assigns it, and unbind clears it.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ActivityHistoryDateViewHolder_ViewBinding implements Unbinder {
  private ActivityHistoryDateViewHolder target;

  public ActivityHistoryDateViewHolder_ViewBinding(ActivityHistoryDateViewHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityHistoryDateViewHolder target = this.target;
    // A second unbind call throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
