/*
 * Re-arms the education reminder alarms by calling scheduleEducationReminders each time this
 * broadcast arrives.
 */
package com.rentenia.dash.app.modules.education.dailyReminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.EducationTilesStorage;
import com.rentenia.dash.lib.util.Clocks;

public final class RescheduleReminderAlarmsReceiver extends BroadcastReceiver {
	private EducationReminderScheduler scheduler;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The scheduler is built once per receiver instance, with the settings as tile storage,
		// and reused for later broadcasts.
		if (this.scheduler == null) {
			this.scheduler = new EducationReminderScheduler(context, (EducationTilesStorage) AppState.APP_STATE
					.settings, Clocks.INSTANCE.select(false));
		}
		
		EducationReminderScheduler scheduler = this.scheduler;
		scheduler.scheduleEducationReminders();
	}
}
