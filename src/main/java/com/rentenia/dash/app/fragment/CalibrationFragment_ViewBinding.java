/*
 * Binds CalibrationFragment's @BindView fields to views in the inflated layout and clears them
 * again; ButterKnife.bind finds this class by its name. Each lookup is required, so a missing id
 * or a view of the wrong type makes binding fail.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.thedash.app.R;

public class CalibrationFragment_ViewBinding implements Unbinder {
  private CalibrationFragment target;

  /**
   * source is the inflated calibration_fragment root, and each id is looked up inside it.
   */
  public CalibrationFragment_ViewBinding(CalibrationFragment target, View source) {
    this.target = target;

    target.notificationAnimator = Utils.findRequiredViewAsType(source, R.id.notification_animator, "field 'notificationAnimator'", ViewAnimator.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", LoopingVideoPlayer.class);
    target.noDeviceImage = Utils.findRequiredView(source, R.id.no_device_image, "field 'noDeviceImage'");
    target.hintAnimator = Utils.findRequiredViewAsType(source, R.id.hint_animator, "field 'hintAnimator'", ViewAnimator.class);
    target.actionItemAnimator = Utils.findRequiredViewAsType(source, R.id.action_item_animator, "field 'actionItemAnimator'", ViewAnimator.class);
    target.successGestureContainer = Utils.findRequiredViewAsType(source, R.id.success_gesture_container, "field 'successGestureContainer'", ViewGroup.class);
    target.nodHighlighter = Utils.findRequiredView(source, R.id.gesture_nod_highlight, "field 'nodHighlighter'");
    target.shakeHighlighter = Utils.findRequiredView(source, R.id.gesture_shake_highlight, "field 'shakeHighlighter'");
  }

  @Override
  public void unbind() {
    CalibrationFragment target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree while the
    // fragment itself lives on.
    target.notificationAnimator = null;
    target.videoPlayer = null;
    target.noDeviceImage = null;
    target.hintAnimator = null;
    target.actionItemAnimator = null;
    target.successGestureContainer = null;
    target.nodHighlighter = null;
    target.shakeHighlighter = null;
  }
}
