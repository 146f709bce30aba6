/*
 * Callback receiving the list position of a tapped activity type.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder.listeners;

public interface ActivityTypeClickListener {
	void onActivityTypeClick(int position);
}
