/*
 * Connects TouchLockFragment to its layout: the constructor finds each view by id in the source
 * view, checks its type and stores it in the matching fragment field, failing if one is missing.
 * unbind sets those fields back to null.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.thedash.app.R;

public class TouchLockFragment_ViewBinding implements Unbinder {

  private TouchLockFragment target;

  public TouchLockFragment_ViewBinding(TouchLockFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
    target.switchHolder = Utils.findRequiredViewAsType(source, R.id.switch_holder, "field 'switchHolder'", ListItemIconLabelSwitch.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", FrameLayout.class);
    target.lockOnLayout = Utils.findRequiredViewAsType(source, R.id.layout_lock_on, "field 'lockOnLayout'", ViewGroup.class);
    target.lockOffLayout = Utils.findRequiredViewAsType(source, R.id.layout_lock_off, "field 'lockOffLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TouchLockFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.layout = null;
    target.switchHolder = null;
    target.playerLayout = null;
    target.lockOnLayout = null;
    target.lockOffLayout = null;

  }
}
