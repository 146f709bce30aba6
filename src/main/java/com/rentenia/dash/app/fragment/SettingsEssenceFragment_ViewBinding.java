/*
 * Connects the settings fragment's @BindView fields to views, in the form ButterKnife locates by
 * the target class name. The constructor looks up every annotated id in the inflated layout and
 * assigns the result to the matching package-visible field. Utils raises an error naming the field
 * when a required view is missing. unbind reverses this, nulling each field, and can run only once
 * per binding.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.thedash.app.R;

public class SettingsEssenceFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so a second unbind call can be detected.
   */
  private SettingsEssenceFragment target;

  /**
   * The ViewGroup and ListItemIconLabelSwitch fields use the typed lookup, which also checks the
   * class. The plain View fields use findRequiredView.
   */
  public SettingsEssenceFragment_ViewBinding(SettingsEssenceFragment target, View source) {
    this.target = target;

    target.sectionNoTitle = Utils.findRequiredView(source, R.id.section_no_title, "field 'sectionNoTitle'");
    target.sectionConnectedServices = Utils.findRequiredView(source, R.id.section_title_connected_services, "field 'sectionConnectedServices'");
    target.sectionGeneral = Utils.findRequiredView(source, R.id.section_title_general, "field 'sectionGeneral'");
    target.dashNameEntry = Utils.findRequiredViewAsType(source, R.id.dash_name_entry, "field 'dashNameEntry'", ViewGroup.class);
    target.ledFeedbackEntry = Utils.findRequiredViewAsType(source, R.id.led_feedback_entry, "field 'ledFeedbackEntry'", ViewGroup.class);
    target.calibrationEntry = Utils.findRequiredViewAsType(source, R.id.calibration_entry, "field 'calibrationEntry'", ViewGroup.class);
    target.googleFitEntry = Utils.findRequiredViewAsType(source, R.id.google_fit_entry, "field 'googleFitEntry'", ViewGroup.class);
    target.gpsEntry = Utils.findRequiredViewAsType(source, R.id.gps_entry, "field 'gpsEntry'", ViewGroup.class);
    target.touchLockEntry = Utils.findRequiredViewAsType(source, R.id.touch_lock_entry, "field 'touchLockEntry'", ViewGroup.class);
    target.alexaEntry = Utils.findRequiredViewAsType(source, R.id.external_assistant_entry, "field 'alexaEntry'", ViewGroup.class);
    target.unitsEntry = Utils.findRequiredViewAsType(source, R.id.units_entry, "field 'unitsEntry'", ViewGroup.class);
    target.ledFeedbackListItem = Utils.findRequiredViewAsType(source, R.id.light_feedback, "field 'ledFeedbackListItem'", ListItemIconLabelSwitch.class);
    target.googleFitListItem = Utils.findRequiredViewAsType(source, R.id.google_fit, "field 'googleFitListItem'", ListItemIconLabelSwitch.class);
    target.gpsListItem = Utils.findRequiredViewAsType(source, R.id.gps_switch, "field 'gpsListItem'", ListItemIconLabelSwitch.class);
    target.disconnectFromAppButton = Utils.findRequiredView(source, R.id.disconnectFromApp, "field 'disconnectFromAppButton'");
  }

  @Override
  public void unbind() {
    SettingsEssenceFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer references the
    // fragment afterwards.
    this.target = null;

    target.sectionNoTitle = null;
    target.sectionConnectedServices = null;
    target.sectionGeneral = null;
    target.dashNameEntry = null;
    target.ledFeedbackEntry = null;
    target.calibrationEntry = null;
    target.googleFitEntry = null;
    target.gpsEntry = null;
    target.touchLockEntry = null;
    target.alexaEntry = null;
    target.unitsEntry = null;
    target.ledFeedbackListItem = null;
    target.googleFitListItem = null;
    target.gpsListItem = null;
    target.disconnectFromAppButton = null;
  }
}
