/*
 * Connects the fragment's annotated fields to views in the inflated layout and undoes that on
 * unbind. The constructor looks up each required id in the source view and assigns it, casting the
 * content view to ViewGroup. unbind nulls every field and drops the target reference.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class AboutDeviceFragment_ViewBinding implements Unbinder {
  private AboutDeviceFragment target;

  public AboutDeviceFragment_ViewBinding(AboutDeviceFragment target, View source) {
    this.target = target;

    // If an id is missing, the field name string is what the lookup failure reports.
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'fragmentContent'", ViewGroup.class);
    target.nameEntry = Utils.findRequiredView(source, R.id.device_name, "field 'nameEntry'");
    target.modelEntry = Utils.findRequiredView(source, R.id.device_model, "field 'modelEntry'");
    target.rightVersionEntry = Utils.findRequiredView(source, R.id.os_right, "field 'rightVersionEntry'");
    target.leftVersionEntry = Utils.findRequiredView(source, R.id.os_left, "field 'leftVersionEntry'");
    target.rightSerialEntry = Utils.findRequiredView(source, R.id.serial_id_right, "field 'rightSerialEntry'");
    target.leftSerialEntry = Utils.findRequiredView(source, R.id.serial_id_left, "field 'leftSerialEntry'");
    target.availableCapacityEntry = Utils.findRequiredView(source, R.id.available_capacity, "field 'availableCapacityEntry'");
    target.totalCapacityEntry = Utils.findRequiredView(source, R.id.total_capacity, "field 'totalCapacityEntry'");
  }

  @Override
  public void unbind() {
    AboutDeviceFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so later calls hit the exception above.
    this.target = null;

    target.fragmentContent = null;
    target.nameEntry = null;
    target.modelEntry = null;
    target.rightVersionEntry = null;
    target.leftVersionEntry = null;
    target.rightSerialEntry = null;
    target.leftSerialEntry = null;
    target.availableCapacityEntry = null;
    target.totalCapacityEntry = null;
  }
}
