/*
 * Wires and releases the three views of an ActivityHistoryRecordViewHolder: the constructor finds
 * the icon, duration label and date label by id and assigns them, and unbind clears them.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendesk.sdk.R;

public class ActivityHistoryRecordViewHolder_ViewBinding implements Unbinder {
  private ActivityHistoryRecordViewHolder target;

  public ActivityHistoryRecordViewHolder_ViewBinding(ActivityHistoryRecordViewHolder target,
      View source) {
    this.target = target;

    // The icon id comes from the imported R class, while the two labels use the app's own R ids,
    // written out in full.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.durationLabel = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.duration_label, "field 'durationLabel'", TextView.class);
    target.dateLabel = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.date_label, "field 'dateLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityHistoryRecordViewHolder target = this.target;
    // Unbinding twice throws, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.durationLabel = null;
    target.dateLabel = null;
  }
}
