/*
 * Loads one activity record from EssenceHistoryRepository by the start timestamp that
 * configureForRecord stores in the arguments. When the record arrives it sets the background
 * colour, the title, the date label and one SmallActivityTile per summary measurement. The load
 * subscription is handed to unsubscribeOnViewDestroyed. Time on the screen is reported to the
 * tracker between onResume and onPause.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.fragment.dialog.ActivitySessionDeleteConfirmationFragment;
import com.rentenia.dash.app.ui.SmallActivityTile;
import com.rentenia.dash.app.ui.ValueType;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;
import com.rentenia.dash.lib.data.essencehistory.records.Cycling;
import com.rentenia.dash.lib.data.essencehistory.records.Running;
import com.rentenia.dash.lib.data.essencehistory.records.Swimming;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.thedash.app.R;

import org.joda.time.DateTime;

/**
 * Shows one stored activity session: its type and time of day, its start and the summary
 * measurements of its activity type. The navigation bar goes back; its end button opens the
 * delete confirmation for the session.
 */
public class ActivitySessionReviewFragment extends StatusBarAwareFragment {

    /**
     * Bundle key. onCreateView starts a load only when the arguments contain it.
     */
    private static final String RECORD_START_TIMESTAMP = "recordStartTimestamp";

    /**
     * The record is looked up by its start timestamp, the key of the history tables.
     */
    public static void configureForRecord(@NonNull ActivitySessionReviewFragment fragment, Long startTimestamp) {
        // putLong takes a primitive, so a null startTimestamp throws NullPointerException when it
        // is unboxed here.
        final Bundle arguments = new Bundle();
        arguments.putLong(RECORD_START_TIMESTAMP, startTimestamp);
        // Must run before the fragment creates its view, since onCreateView is the only place that
        // reads these arguments.
        fragment.setArguments(arguments);
    }

    private final TimeSpentOnScreenTracker tracker = TimeSpentOnScreenTracker.INSTANCE;

    /**
     * These views are assigned in onCreateView before the load is subscribed, so showRecord finds
     * them set.
     */
    private View rootView;
    private TextView title;
    private TextView dateLabel;
    private View deleteButton;
    private ViewGroup valuesContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_session_review_fragment, container, false);
        View navigationBar = rootView.findViewById(R.id.navigationBar);
        shiftViewBelowStatusBar(navigationBar);
        SectionClickHandler.attachDismiss(navigationBar);

        // The end button gets its click listener only in showRecord, so it does nothing from this
        // fragment until a record has loaded.
        title = navigationBar.findViewById(R.id.navigationBarTitle);
        deleteButton = navigationBar.findViewById(R.id.navigationBarEndButton);
        dateLabel = rootView.findViewById(R.id.date_label);
        valuesContainer = rootView.findViewById(R.id.content);

        // Without a configured record the screen stays empty.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(RECORD_START_TIMESTAMP)) {
            // A failed load is only logged with Timber, so the screen keeps its empty layout and
            // the delete button stays inactive.
            unsubscribeOnViewDestroyed(EssenceHistoryRepository.INSTANCE.getRecord(arguments.getLong(RECORD_START_TIMESTAMP))
                    .compose(RxUtils.observeOnMainThread())
                    .subscribe(this::showRecord,
                            throwable -> timber.log.Timber.e(throwable, "Failed to load the activity record")));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.onScreenOpen(Mappings.Screen.ACTIVITY_REVIEW);
    }

    @Override
    public void onPause() {
        // Pairs with the open reported in onResume, so each visible stretch of the screen is
        // reported as one open and one leave.
        tracker.onScreenLeave(Mappings.Screen.ACTIVITY_REVIEW);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        DashApplication.dispatch(this);
        super.onDestroy();
    }

    private void showRecord(ActivityRecord record) {
        rootView.setBackgroundColor(ActivityUtils.baseColor(getResources(), record.activityType));
        // startTimestamp is in epoch milliseconds, the unit that both the DateTime constructor and
        // DateUtils.formatDateTime take.
        title.setText(ActivityUtils.describeSession(getResources(), record.activityType, new DateTime(record.startTimestamp)));
        dateLabel.setText(DateUtils.formatDateTime(getContext(), record.startTimestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));

        // One tile per summary measurement of the activity type; measurements the record does not
        // hold are left out.
        valuesContainer.removeAllViews();
        // The container is emptied first so that a second record emitted for the same timestamp
        // replaces the tiles instead of adding to them.
        for (ValueType type : ActivityUtils.summaryMetrics(record.activityType)) {
            // For example, a Cycling record asked for STEPS gets null, because STEPS is read only
            // from Running, so no tile is added for it.
            Number value = recordValue(record, type);
            if (value != null) {
                SmallActivityTile tile = new SmallActivityTile(getContext());
                tile.setValueType(type);
                tile.setValue(value);
                valuesContainer.addView(tile);
            }
        }

        // The delete dialog marks the session deleted by its type and start timestamp.
        deleteButton.setOnClickListener(v -> NavigationManager.INSTANCE.onSectionChanged("activity session delete",
                ActivitySessionDeleteConfirmationFragment.createSessionArguments(record.activityType, record.startTimestamp)));
    }

    /**
     * The stored value of a summary measurement, or null when the record has none of that type.
     */
    private static Number recordValue(ActivityRecord record, ValueType type) {
        // A null type would throw NullPointerException at this enum switch. Unlisted types such as
        // UNKNOWN fall to default and give null.
        switch (type) {
            case DURATION:
                // DURATION and AVERAGE_HEART_RATE are read from the base ActivityRecord, so they
                // are not limited to one record subclass.
                return record.getDuration();
            case AVERAGE_HEART_RATE:
                return record.getAverageHeartRate();
            case RUNNING_DISTANCE:
                // Each case below first checks the record's subclass, so a mismatch returns null
                // instead of throwing ClassCastException.
                return record instanceof Running ? ((Running) record).getDistance() : null;
            case AVERAGE_PACE:
                return record instanceof Running ? ((Running) record).getAveragePace() : null;
            case STEPS:
                return record instanceof Running ? ((Running) record).getSteps() : null;
            case CALORIES:
                return record instanceof Running ? ((Running) record).getCalories() : null;
            case CYCLING_DISTANCE:
                return record instanceof Cycling ? ((Cycling) record).getDistance() : null;
            case AVERAGE_CYCLING_SPEED:
                return record instanceof Cycling ? ((Cycling) record).getAveragePace() : null;
            case AVERAGE_CYCLING_CADENCE:
                return record instanceof Cycling ? ((Cycling) record).getAverageCadence() : null;
            case SWIMMING_LENGTHS:
                return record instanceof Swimming ? ((Swimming) record).getSwimmingLengths() : null;
            case SWIMMING_BREATHS:
                return record instanceof Swimming ? ((Swimming) record).getSwimmingBreaths() : null;
            default:
                return null;
        }
    }
}
