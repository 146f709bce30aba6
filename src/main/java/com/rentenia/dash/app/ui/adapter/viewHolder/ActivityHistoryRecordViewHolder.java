/*
 * Shows one recorded activity in the history list as a duration text, a start date and an
 * activity-type icon, and reports taps to the listener. bindWithPosition sets a click handler
 * carrying the row position and then calls bindItem. Called on its own, bindItem sets a handler
 * passing -1 only when the row has none yet.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentenia.dash.app.ui.adapter.ActivityHistoryAdapter;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.ActivityRecordClickListener;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.thedash.app.R;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class ActivityHistoryRecordViewHolder extends ItemViewHolder<ActivityHistoryAdapter.RecordItem> {

    private final ActivityRecordClickListener listener;

    @BindView(com.zendesk.sdk.R.id.icon)
    ImageView icon;

    @BindView(R.id.duration_label)
    TextView durationLabel;

    @BindView(R.id.date_label)
    TextView dateLabel;

    public ActivityHistoryRecordViewHolder(View itemView, ActivityRecordClickListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Setting the handler first means bindItem finds an existing listener and keeps this one, with
     * the real position.
     */
    public void bindWithPosition(ActivityHistoryAdapter.RecordItem recordItem, int position) {
        itemView.setOnClickListener(view -> listener.onActivityRecordClick(recordItem.record, position));
        bindItem(recordItem);
    }

    @Override
    public void bindItem(ActivityHistoryAdapter.RecordItem recordItem) {
        if (!itemView.hasOnClickListeners()) {
            itemView.setOnClickListener(view -> listener.onActivityRecordClick(recordItem.record, -1));
        }

        // Only the Period's hours and minutes fields are read: 90 minutes gives 1 and 30, and 45
        // minutes gives 0 and 45.
        final Period duration = new Period(recordItem.record.getDuration());
        final int hours = duration.getHours();
        final int minutes = duration.getMinutes();

        Resources resources = itemView.getResources();
        String durationString;
        // Zero hours takes the minutes-only string, as does a zero duration. 2 hours 0 minutes
        // takes the hours-only string, and 1 hour 30 takes the string with both.
        if (hours == 0) {
            durationString = resources.getString(R.string.duration_minutes, minutes);
        } else if (minutes == 0) {
            durationString = resources.getString(R.string.duration_hours, hours);
        } else {
            durationString = resources.getString(R.string.duration_hours_minutes, hours, minutes);
        }
        durationLabel.setText(durationString);

        dateLabel.setText(DateUtils.formatDateTime(itemView.getContext(),
                new DateTime(recordItem.record.startTimestamp).getMillis(),
                DateUtils.FORMAT_ABBREV_MONTH
                        | DateUtils.FORMAT_SHOW_DATE
        ));

        int iconResId = ActivityUtils.activityIcon(recordItem.record.activityType);
        // An id of 0 means no icon is defined for this type, so the image is cleared and a
        // recycled row does not keep an older icon.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        } else {
            timber.log.Timber.w("No icon is defined for the activity type %d", recordItem.record.activityType);
            icon.setImageDrawable(null);
        }
    }
}
