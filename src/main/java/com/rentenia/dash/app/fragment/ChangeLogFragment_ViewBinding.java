/*
 * Binds ChangeLogFragment's three @BindView fields and clears them again; ButterKnife.bind finds
 * this class by its name, and each lookup is required, so a missing id fails binding.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class ChangeLogFragment_ViewBinding implements Unbinder {
  private ChangeLogFragment target;

  public ChangeLogFragment_ViewBinding(ChangeLogFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'title'", TextView.class);
    target.confirmButton = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
    target.changeLog = Utils.findRequiredViewAsType(source, R.id.change_log, "field 'changeLog'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeLogFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the references to the destroyed view.
    target.title = null;
    target.confirmButton = null;
    target.changeLog = null;
  }
}
