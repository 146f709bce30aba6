/*
 * Shows one month-and-year heading row in the activity history list. The constructor binds the
 * date view, and bindItem formats the item's date into it.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentenia.dash.app.ui.adapter.ActivityHistoryAdapter;
import com.rentenia.thedash.app.R;

public class ActivityHistoryDateViewHolder extends ItemViewHolder<ActivityHistoryAdapter.DateItem> {

    @BindView(R.id.date)
    TextView date;

    public ActivityHistoryDateViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindItem(ActivityHistoryAdapter.DateItem dateItem) {
        // The flags drop the day of the month and add the year, so only the month and year are
        // shown, in the device's locale.
        date.setText(DateUtils.formatDateTime(date.getContext(),
                dateItem.date.getMillis(),
                DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
    }
}
