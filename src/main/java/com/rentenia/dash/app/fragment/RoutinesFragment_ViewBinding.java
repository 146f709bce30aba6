/*
 * Binds RoutinesFragment's ten annotated view fields to views found by id in the given layout
 * root, and clears them again on unbind. The fragment creates this through ButterKnife.bind in
 * onCreateView and calls unbind in onFragmentViewDestroyed, so the fields are non-null only
 * between those two points.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class RoutinesFragment_ViewBinding implements Unbinder {
  private RoutinesFragment target;

  public RoutinesFragment_ViewBinding(RoutinesFragment target, View source) {
    this.target = target;

    // Typed lookups also check the view's class, so a layout change that turns one of these ids
    // into a different view type fails here rather than later in the fragment.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.routines_scrollview, "field 'scrollView'", ViewGroup.class);
    target.timeTitle = Utils.findRequiredView(source, R.id.section_title_time, "field 'timeTitle'");
    target.tellTimeOnEveryHourRow = Utils.findRequiredView(source, R.id.tell_time_on_every_hour_layout, "field 'tellTimeOnEveryHourRow'");
    target.tellTimeOnEveryHourSwitch = Utils.findRequiredViewAsType(source, R.id.tell_time_on_every_hour_switch, "field 'tellTimeOnEveryHourSwitch'", BRAWrapSwitch.class);
    target.tellTimeOnInsertionRow = Utils.findRequiredViewAsType(source, R.id.tell_time_on_insertion_entry, "field 'tellTimeOnInsertionRow'", ViewGroup.class);
    target.open4dMenuOnInsertionRow = Utils.findRequiredViewAsType(source, R.id.open_4d_menu_on_insertion_entry, "field 'open4dMenuOnInsertionRow'", ViewGroup.class);
    target.doNothingOnInsertionRow = Utils.findRequiredViewAsType(source, R.id.do_nothing_on_insertion_entry, "field 'doNothingOnInsertionRow'", ViewGroup.class);
    // The tick views are bound untyped; the fragment only reads their id and sets their
    // visibility.
    target.tellTimeTick = Utils.findRequiredView(source, R.id.tell_time_tick, "field 'tellTimeTick'");
    target.open4dMenuTick = Utils.findRequiredView(source, R.id.open_4d_menu_tick, "field 'open4dMenuTick'");
    target.doNothingTick = Utils.findRequiredView(source, R.id.do_nothing_tick, "field 'doNothingTick'");
  }

  @Override
  public void unbind() {
    RoutinesFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw this exception instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.timeTitle = null;
    target.tellTimeOnEveryHourRow = null;
    target.tellTimeOnEveryHourSwitch = null;
    target.tellTimeOnInsertionRow = null;
    target.open4dMenuOnInsertionRow = null;
    target.doNothingOnInsertionRow = null;
    target.tellTimeTick = null;
    target.open4dMenuTick = null;
    target.doNothingTick = null;
  }
}
