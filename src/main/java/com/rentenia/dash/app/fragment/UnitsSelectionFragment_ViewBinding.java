/*
 * Connects UnitsSelectionFragment to its layout: the constructor finds each row by id in the
 * source view, failing if one is missing. Each row is stored in its own field and also in a group
 * list: distanceEntries holds miles then kilometer, and weightEntries holds kilogram, pound then
 * stone. unbind nulls every field and throws if the bindings were already cleared.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

public class UnitsSelectionFragment_ViewBinding implements Unbinder {

  private UnitsSelectionFragment target;

  public UnitsSelectionFragment_ViewBinding(UnitsSelectionFragment target, View source) {
    this.target = target;

    target.mileEntry = Utils.findRequiredView(source, R.id.miles, "field 'mileEntry'");
    target.kilometerEntry = Utils.findRequiredView(source, R.id.kilometer, "field 'kilometerEntry'");
    target.kilogramEntry = Utils.findRequiredView(source, R.id.kilogram, "field 'kilogramEntry'");
    target.poundEntry = Utils.findRequiredView(source, R.id.pound, "field 'poundEntry'");
    target.stoneEntry = Utils.findRequiredView(source, R.id.stone, "field 'stoneEntry'");
    // Looks up the same ids again, so each list holds the same view objects as the single fields.
    target.distanceEntries = Utils.listOf(
        Utils.findRequiredView(source, R.id.miles, "field 'distanceEntries'"), 
        Utils.findRequiredView(source, R.id.kilometer, "field 'distanceEntries'"));
    target.weightEntries = Utils.listOf(
        Utils.findRequiredView(source, R.id.kilogram, "field 'weightEntries'"), 
        Utils.findRequiredView(source, R.id.pound, "field 'weightEntries'"), 
        Utils.findRequiredView(source, R.id.stone, "field 'weightEntries'"));
  }

  @Override
  public void unbind() {
    UnitsSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mileEntry = null;
    target.kilometerEntry = null;
    target.kilogramEntry = null;
    target.poundEntry = null;
    target.stoneEntry = null;
    target.distanceEntries = null;
    target.weightEntries = null;

  }
}
