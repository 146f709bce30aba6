/*
 * Schedules wake-up alarms that deliver education reminders to EducationReminderAlarmReceiver, one
 * alarm per distinct tile unlock day. scheduleEducationReminders reads the stored education start
 * timestamp once, on the IO scheduler, and works out how long ago it was. It keeps only the days
 * whose reminder time is still ahead. Each kept day goes to scheduleDayAlarm, which replaces any
 * earlier alarm for that day with one at the time calculateTriggerTime derives from the same
 * timestamp. The receiver component is enabled while any day remains and disabled once none does.
 */
package com.rentenia.dash.app.modules.education.dailyReminders

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.rentenia.dash.app.state.education.EducationTilesConfigurations
import com.rentenia.dash.app.state.education.EducationTilesStorage
import com.rentenia.dash.lib.util.PendingIntentFactory
import com.rentenia.dash.lib.util.Clock
import com.rentenia.dash.lib.util.RxUtils
import rx.Subscription
import timber.log.Timber
import java.util.concurrent.TimeUnit

class EducationReminderScheduler(
        context: Context,
        private val educationTilesStorage: EducationTilesStorage,
        private val timeCalculator: Clock,
) {

    /**
     * Distinct unlock day numbers of all tiles in ascending order, built on first access; for
     * example, tiles at days 0, 3, 3 and 1 give [0, 1, 3].
     */
    private val educationDays: List<Int> by lazy {
        EducationTilesConfigurations.INSTANCE.allTiles
                .distinctBy { it.visibleAfterNumberOfDays }
                .sortedBy { it.visibleAfterNumberOfDays }
                .map { it.visibleAfterNumberOfDays }
    }

    private val alarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private val educationIntentsProvider by lazy {
        PendingIntentFactory.OffsetPendingIntents(context)
    }

    private val alarmReceiverIntent by lazy {
        Intent(context, EducationReminderAlarmReceiver::class.java)
    }

    private val alarmReceiverComponentName by lazy {
        ComponentName(context, EducationReminderAlarmReceiver::class.java)
    }

    private val packageManager by lazy {
        context.packageManager
    }

    private var subscription: Subscription? = null

    fun scheduleEducationReminders() {
        // Cancels any storage read still pending from an earlier call before starting a new one,
        // so two runs never schedule at the same time.
        RxUtils.unsubscribeAll(subscription)
        // Only the first emitted timestamp is used, and a null timestamp schedules nothing and
        // leaves the component setting unchanged.
        subscription = educationTilesStorage.loadEducationStartTimestamp()
                .compose(RxUtils.subscribeIoObserveIo())
                .take(1)
                .subscribe { timestamp ->
                    timestamp?.let {
                        val millisSinceEducationStart = timeCalculator.elapsedSince(it)
                        val daysSinceEducationStart = TimeUnit.MILLISECONDS.toDays(millisSinceEducationStart)
                        Timber.v("Reschedule for know ducation start days pased: " + daysSinceEducationStart)
                        // Keep only the days whose reminder time has not passed yet
                        val daysToSchedule = educationDays
                                .filterNot {
                                    // Day 0 counts as passed 4 hours after the start, matching
                                    // calculateTriggerTime. Other days count as passed once the
                                    // whole elapsed days reach them; for example, 30 hours gives
                                    // daysSinceEducationStart 1, so days 0 and 1 are dropped and
                                    // day 2 is kept.
                                    if(it == 0) millisSinceEducationStart >= TimeUnit.HOURS.toMillis(4) else it <= daysSinceEducationStart
                                }
                        if (daysToSchedule.isEmpty()) {
                            Timber.v("Disabling boot complete education notifications reschedule")
                            // A disabled EducationReminderAlarmReceiver receives no broadcasts,
                            // and DONT_KILL_APP keeps the running process alive during the change.
                            disableBootReceiverComponent()
                        } else {
                            Timber.v("Enabling boot complete education notifications reschedule")
                            enableBootReceiverComponent()
                            Timber.v("Reschedule education notifications alarms")
                            daysToSchedule.forEach { scheduleDayAlarm(timestamp, it) }
                        }

                    }
                }

    }

    private fun scheduleDayAlarm(timestamp: Long, day: Int) {
        Timber.v("Reschedule education notifications for day: " + day)
        educationIntentsProvider.getOffsetBroadcast(day, alarmReceiverIntent).let {
            // Cancelling both the alarm and the PendingIntent clears any earlier alarm for this
            // day. A cancelled PendingIntent can no longer be used, so a new one is fetched before
            // the alarm is set.
            alarmManager.cancel(it)
            it.cancel()
            val pendingIntent = educationIntentsProvider.getOffsetBroadcast(day, alarmReceiverIntent)
            alarmManager.set(AlarmManager.RTC_WAKEUP, calculateTriggerTime(timestamp, day), pendingIntent)
        }
    }

    private fun disableBootReceiverComponent() {
        packageManager.setComponentEnabledSetting(
                alarmReceiverComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
    }

    private fun enableBootReceiverComponent() {
        packageManager.setComponentEnabledSetting(
                alarmReceiverComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
    }

    private fun calculateTriggerTime(timestamp: Long, dayNumber: Int): Long {
        return if(dayNumber == 0) {
            // Day 0 fires 4 hours after the start, and any later day N fires at the start plus N
            // days.
            timeCalculator.timeAfter(timestamp, TimeUnit.HOURS, 4)
        } else {
            timeCalculator.timeAfter(timestamp, TimeUnit.DAYS, dayNumber.toLong())
        }
    }

}
