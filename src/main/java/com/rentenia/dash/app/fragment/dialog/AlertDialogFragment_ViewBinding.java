/*
 * Binds the alert's title, message and info-entry container from the inflated layout, and clears
 * them again on unbind. The title id comes from the support library's R class imported here, while
 * the message and container ids use the app's R class written out in full, matching the ids named
 * in the fragment's annotations. A second unbind call throws.
 */
package com.rentenia.dash.app.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertDialogFragment_ViewBinding implements Unbinder {
  private AlertDialogFragment target;

  @UiThread
  public AlertDialogFragment_ViewBinding(AlertDialogFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.message, "field 'messageView'", TextView.class);
    target.infoEntryContainer = Utils.findRequiredViewAsType(source, com.rentenia.thedash.app.R.id.info_entry_container, "field 'infoEntryContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.messageView = null;
    target.infoEntryContainer = null;
  }
}
