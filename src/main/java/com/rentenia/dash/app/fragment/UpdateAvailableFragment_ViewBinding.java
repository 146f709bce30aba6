/*
 * Binds the fragment's blurred-background image and close icon from the inflated root view, and
 * clears them again on unbind. The constructor throws if either required view is missing from the
 * layout.
 */
package com.rentenia.dash.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class UpdateAvailableFragment_ViewBinding implements Unbinder {
  private UpdateAvailableFragment target;

  @UiThread
  public UpdateAvailableFragment_ViewBinding(UpdateAvailableFragment target, View source) {
    this.target = target;

    target.blurBackground = Utils.findRequiredViewAsType(source, R.id.blur_background, "field 'blurBackground'", ImageView.class);
    target.closeIcon = Utils.findRequiredView(source, R.id.close_icon, "field 'closeIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAvailableFragment target = this.target;
    // Only one unbind is allowed, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blurBackground = null;
    target.closeIcon = null;
  }
}
