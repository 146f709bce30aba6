/*
 * Posts a daily education reminder when an alarm broadcast arrives. onReceive reads the stored
 * education start time once and turns the time since then into a whole day count. It then loads
 * the tiles for that day through a consumed filter and a day-visibility filter. Only when that
 * list has entries does it build and post a notification for the day, on the main thread. Both
 * loads run asynchronously, so the pending broadcast result is finished either in the
 * null-timestamp branch or once the tile load terminates.
 */
package com.rentenia.dash.app.modules.education.dailyReminders;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.rentenia.dash.app.activity.MainActivity;
import com.rentenia.dash.app.analytics.TrackingBundleExtrasHandler;
import com.rentenia.dash.app.analytics.UserOpenTileNotification;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.EducationTilesStorage;
import com.rentenia.dash.app.state.education.filters.EducationTilesListFilterAndSort;
import com.rentenia.dash.app.state.education.filters.additional.ConsumedFilter;
import com.rentenia.dash.app.state.education.filters.additional.VisibleOnParticularDayFilter;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.util.Clock;
import com.rentenia.dash.lib.util.Clocks;
import com.rentenia.dash.lib.util.NotificationHelper;
import com.rentenia.dash.lib.util.PendingIntentFactory;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import timber.log.Timber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class EducationReminderAlarmReceiver extends BroadcastReceiver {
	/**
	 * Handle for the start-timestamp load; it is unsubscribed before a new load starts, so one
	 * receiver instance never runs two at once.
	 */
	private Subscription loadSubscription;
	/**
	 * Handle for the tile load; the anonymous callbacks replace it through the static accessors
	 * below.
	 */
	private Subscription reminderSubscription;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		Timber.v("Education reminder alarm receiver triggered!");
		// The loads below end after onReceive returns, so the broadcast is kept alive until they have;
		// only the first stored timestamp is taken, so it is finished once.
		final PendingResult pendingResult = goAsync();
		RxUtils.unsubscribeAll(this.loadSubscription);
		this.loadSubscription = AppState.APP_STATE.settings.loadEducationStartTimestamp().take(1).subscribe((Action1) (new Action1<Long>() {
			public final void onStartTimestamp(Long startTimestamp) {
				if (startTimestamp != null) {
					final long start = startTimestamp.longValue();
					// Whole days since the start, truncated, so a start 30 hours ago gives day 1.
					final int daysPassed = EducationReminderAlarmReceiver.calculateDaysPassed(EducationReminderAlarmReceiver.this, Clocks.INSTANCE.select(false), start);
					Timber.v("Education start is known, days passed: " + daysPassed);
					RxUtils.unsubscribeAll(EducationReminderAlarmReceiver.getReminderSubscription(EducationReminderAlarmReceiver.this));
					// The tile query gets a ConsumedFilter backed by the settings storage and a
					// VisibleOnParticularDayFilter for daysPassed, and take(1) uses just the first
					// list emitted.
					EducationReminderAlarmReceiver.setReminderSubscription(EducationReminderAlarmReceiver.this, AppState.APP_STATE.educationTilesState.getTiles(kotlin.collections.CollectionsKt.mutableListOf(new EducationTilesListFilterAndSort[]{
							(EducationTilesListFilterAndSort) (new ConsumedFilter((EducationTilesStorage) AppState.APP_STATE.settings)), (EducationTilesListFilterAndSort) (new VisibleOnParticularDayFilter(daysPassed))})).take(1).filter((Func1) (new Func1<List<? extends EducationTile>, Boolean>() {
						// Only remind when there are tiles left for that day.
						public final boolean isNotEmpty(List<? extends EducationTile> tiles) {
							return !tiles.isEmpty();
						}
						
						@Override
						public Boolean call(List<? extends EducationTile> educationTiles) {
							return isNotEmpty(educationTiles);
						}
					})).observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(pendingResult::finish).subscribe((Action1) (new Action1<List<? extends EducationTile>>() {
						public final void onTilesLoaded(List<? extends EducationTile> tiles) {
							EducationReminderAlarmReceiver.showReminderNotificationFor(EducationReminderAlarmReceiver.this, context, daysPassed);
						}
						
						@Override
						public void call(List<? extends EducationTile> educationTiles) {
							onTilesLoaded(educationTiles);
						}
					})));
				} else {
					// Without a stored start time no day can be computed, so the broadcast is
					// finished here rather than left open.
					pendingResult.finish();
				}
				
			}
			
			@Override
			public void call(Long startTimestamp) {
				onStartTimestamp(startTimestamp);
			}
		}));
	}
	
	/**
	 * The notification's tap opens MainActivity with tracking extras for day daysPassed, through a
	 * pending intent from OffsetPendingIntents for that day. buildDailyReminder may return null,
	 * and then nothing is posted.
	 */
	private final void showReminderNotification(Context context, int daysPassed) {
		Timber.v("Build education reminder notification for day " + daysPassed);
		Notification notification = NotificationHelper.EducationNotifications.INSTANCE.buildDailyReminder(context, new PendingIntentFactory.OffsetPendingIntents(context)
				.getOffsetActivity(daysPassed, MainActivity.createIntent(context, TrackingBundleExtrasHandler.INSTANCE.buildTrackingExtras(new UserOpenTileNotification(daysPassed)), true)), daysPassed);
		if (notification != null) {
			Timber.v("Show education reminder notification for day " + daysPassed);
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
			// The id is derived from daysPassed, so a second notify for the same day replaces the
			// earlier notification instead of adding one.
			notificationManagerCompat.notify(NotificationHelper.EducationNotifications.INSTANCE.getNotificationId(daysPassed), notification);
		}
	}
	
	/**
	 * Treats elapsedSince as milliseconds and truncates to whole days, so 129,600,000 ms (36
	 * hours) gives 1. A negative elapsed time of less than a day truncates to 0.
	 */
	private final int daysSince(Clock clock, long timestamp) {
		long elapsed = clock.elapsedSince(timestamp);
		return (int) TimeUnit.MILLISECONDS.toDays(elapsed);
	}
	
	/**
	 * Static bridges that let the anonymous callbacks in onReceive reach this receiver's private
	 * members.
	 */
	public static final int calculateDaysPassed(EducationReminderAlarmReceiver receiver, Clock clock, long timestamp) {
		return receiver.daysSince(clock, timestamp);
	}
	
	public static final Subscription getReminderSubscription(EducationReminderAlarmReceiver receiver) {
		return receiver.reminderSubscription;
	}
	
	public static final void showReminderNotificationFor(EducationReminderAlarmReceiver receiver, Context context, int daysPassed) {
		receiver.showReminderNotification(context, daysPassed);
	}
	
	public static final void setReminderSubscription(EducationReminderAlarmReceiver receiver, Subscription reminderSubscription) {
		receiver.reminderSubscription = reminderSubscription;
	}
}
