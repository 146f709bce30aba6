/*
 * Connects the activities fragment's annotated fields to views in an inflated layout. The
 * constructor looks up each view by id in the source view and assigns it to the matching field;
 * the ButterKnife required-view helpers throw when a view is missing or has the wrong type. unbind
 * sets every one of those fields back to null and drops the fragment reference, so a second unbind
 * fails.
 */
package com.rentenia.dash.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentenia.dash.lib.ui.BRAWrapSwitch;
import com.rentenia.thedash.app.R;

public class ActivitiesHomeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; clearing it there is how a repeated unbind is detected.
     */
    private ActivitiesHomeFragment target;

    @UiThread
    public ActivitiesHomeFragment_ViewBinding(ActivitiesHomeFragment target, View source) {
        this.target = target;

        // The quoted field description is what the helper puts in its error message when the id is
        // not found in the layout.
        target.titleBar = Utils.findRequiredView(source, R.id.navigationBar, "field 'titleBar'");
        target.title = Utils.findRequiredViewAsType(source, R.id.navigationBarTitle, "field 'title'", TextView.class);
        target.trackButton = Utils.findRequiredView(source, R.id.track_button, "field 'trackButton'");
        target.reviewButton = Utils.findRequiredView(source, R.id.review_button, "field 'reviewButton'");
        target.activitiesList = Utils.findRequiredViewAsType(source, R.id.activities_list, "field 'activitiesList'", RecyclerView.class);
        target.historyList = Utils.findRequiredViewAsType(source, R.id.activities_history, "field 'historyList'", RecyclerView.class);
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.activitiesHint = Utils.findRequiredViewAsType(source, R.id.activities_hint, "field 'activitiesHint'", TextView.class);
        target.noRecordsMessage = Utils.findRequiredView(source, R.id.no_records_message, "field 'noRecordsMessage'");
        target.reviewHighlightStripe = Utils.findRequiredView(source, R.id.review_button_highlight, "field 'reviewHighlightStripe'");
        target.trackHighlightStripe = Utils.findRequiredView(source, R.id.track_button_highlight, "field 'trackHighlightStripe'");
        target.autoHrLayout = Utils.findRequiredViewAsType(source, R.id.auto_hr_layout, "field 'autoHrLayout'", ViewGroup.class);
        target.autoHrLabel = Utils.findRequiredView(source, R.id.auto_hr_label, "field 'autoHrLabel'");
        target.autoHrTile = Utils.findRequiredView(source, R.id.auto_hr_tile, "field 'autoHrTile'");
        target.autoHrValue = Utils.findRequiredViewAsType(source, R.id.auto_hr_value, "field 'autoHrValue'", TextView.class);
        target.noHrValue = Utils.findRequiredViewAsType(source, R.id.no_hr_value, "field 'noHrValue'", TextView.class);
        target.autoHrSwitch = Utils.findRequiredViewAsType(source, R.id.auto_hr_switch, "field 'autoHrSwitch'", BRAWrapSwitch.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitiesHomeFragment target = this.target;
        // The fragment calls unbind once in onDestroyView per bind in onCreateView; a second call
        // without a new bind ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.titleBar = null;
        target.title = null;
        target.trackButton = null;
        target.reviewButton = null;
        target.activitiesList = null;
        target.historyList = null;
        target.viewSwitcher = null;
        target.activitiesHint = null;
        target.noRecordsMessage = null;
        target.reviewHighlightStripe = null;
        target.trackHighlightStripe = null;
        target.autoHrLayout = null;
        target.autoHrLabel = null;
        target.autoHrTile = null;
        target.autoHrValue = null;
        target.noHrValue = null;
        target.autoHrSwitch = null;
        target.swipeLayout = null;
    }
}
