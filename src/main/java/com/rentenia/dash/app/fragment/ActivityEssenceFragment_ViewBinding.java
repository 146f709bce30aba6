/*
 * Binds each listed view of ActivityEssenceFragment's layout to a field of the fragment in the
 * constructor, and unbind sets those same fields back to null. The binder holds the fragment in
 * target between the two calls, and unbind may run only once.
 */
package com.rentenia.dash.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.thedash.app.R;

/**
 * Fills the fragment's bound fields from the inflated view. Each lookup fails at once if the id is
 * missing or has the wrong type.
 */
public class ActivityEssenceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are cleared.
   */
  private ActivityEssenceFragment target;

  /**
   * source must contain every id below. The fields are assigned in order, so a failed lookup
   * throws with the earlier fields already set and the later ones untouched.
   */
  public ActivityEssenceFragment_ViewBinding(ActivityEssenceFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when this lookup fails.
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.navigationBarStartButtonIcon, "field 'backIcon'", ImageSwitcher.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'titleView'", TextView.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", ViewAnimator.class);
    target.statusMessageTitle = Utils.findRequiredViewAsType(source, R.id.status_message_title, "field 'statusMessageTitle'", TextView.class);
    target.statusMessageContent = Utils.findRequiredViewAsType(source, R.id.status_message_content, "field 'statusMessageContent'", TextView.class);
    // Fields bound through findRequiredView get a plain View with no type check, so any kind of
    // view under that id is accepted.
    target.statusOverlay = Utils.findRequiredView(source, R.id.status_overlay, "field 'statusOverlay'");
    target.legacyActivityIndicator = Utils.findRequiredView(source, R.id.legacy_activity_indicator, "field 'legacyActivityIndicator'");
    target.legacyActivityIcon = Utils.findRequiredViewAsType(source, R.id.legacy_activity_icon, "field 'legacyActivityIcon'", ImageView.class);
    target.legacyActivityLabel = Utils.findRequiredViewAsType(source, R.id.legacy_activity_label, "field 'legacyActivityLabel'", TextView.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'buttonBar'", ViewGroup.class);
    target.startButton = Utils.findRequiredView(source, R.id.start_button, "field 'startButton'");
    target.doneButton = Utils.findRequiredView(source, R.id.done_button, "field 'doneButton'");
    target.finishButton = Utils.findRequiredView(source, R.id.finish_button, "field 'finishButton'");
    target.togglePauseButton = Utils.findRequiredViewAsType(source, R.id.toggle_pause_button, "field 'togglePauseButton'", TextView.class);
    target.contextEngineInfo = Utils.findRequiredView(source, R.id.context_engine_info, "field 'contextEngineInfo'");
  }

  @Override
  public void unbind() {
    // Unbinding twice throws IllegalStateException. Clearing the target first marks this binder as
    // used.
    ActivityEssenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here. A field added to or removed from one
    // list must also change in the other, or the fragment keeps holding a view after unbinding.
    target.backIcon = null;
    target.titleView = null;
    target.tabContainer = null;
    target.statusMessageTitle = null;
    target.statusMessageContent = null;
    target.statusOverlay = null;
    target.legacyActivityIndicator = null;
    target.legacyActivityIcon = null;
    target.legacyActivityLabel = null;
    target.buttonBar = null;
    target.startButton = null;
    target.doneButton = null;
    target.finishButton = null;
    target.togglePauseButton = null;
    target.contextEngineInfo = null;
  }
}
