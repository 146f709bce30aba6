/*
 * Callback receiving a tapped activity record and its list position.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder.listeners;

import com.rentenia.dash.lib.data.essencehistory.records.ActivityRecord;

public interface ActivityRecordClickListener {
	void onActivityRecordClick(ActivityRecord record, int position);
}
