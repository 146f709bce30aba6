/*
 * Sets a single wake-up alarm, three days from now, that broadcasts the firmware string and its
 * notification to BosUpdateReminderAlarmReceiver. Each call cancels the previously scheduled
 * reminder and replaces it, so reminders never pile up.
 */
package com.rentenia.dash.app.push.bosUpdate

import android.app.AlarmManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import com.rentenia.dash.lib.util.PendingIntentFactory
import com.rentenia.dash.lib.util.Clock
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FirmwareUpdateReminderScheduler(context: Context, private val timeCalculator: Clock) {

    private val alarmManager by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private val firmwareUpdateIntentsProvider by lazy {
        PendingIntentFactory.WrappedPendingIntents(context)
    }

    /**
     * One Intent instance is reused across calls, so extras from a previous call stay on it until
     * the same keys overwrite them.
     */
    private val alarmReceiverIntent by lazy {
        Intent(context, BosUpdateReminderAlarmReceiver::class.java)
    }

    fun scheduleFirmwareUpdateReminder(firmwareString: String, firmwareUpdateNotification: Notification) {
        Timber.v("Reschedule firmware update notification")

        firmwareUpdateIntentsProvider.getWrappedBroadcast(alarmReceiverIntent).let {
            // The existing alarm and its PendingIntent are cancelled first. A cancelled
            // PendingIntent is unusable, so a fresh one is fetched after the new extras are added.
            alarmManager.cancel(it)
            it.cancel()

            alarmReceiverIntent.apply {
                putExtra(EXTRA_FIRMWARE_STRING, firmwareString)
                putExtra(EXTRA_FIRMWARE_NOTIFICATION, firmwareUpdateNotification)
            }

            val newPendingIntent = firmwareUpdateIntentsProvider.getWrappedBroadcast(alarmReceiverIntent)
            val timeToAlarm = timeCalculator.timeAfter(System.currentTimeMillis(), TimeUnit.DAYS, 3)
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarm, newPendingIntent)
        }
    }

    /**
     * Extra keys shared with BosUpdateReminderAlarmReceiver, which reads both and ignores the
     * broadcast if either is missing.
     */
    companion object {
        const val EXTRA_FIRMWARE_STRING = "alarm_intent_extra_firmware_string"
        const val EXTRA_FIRMWARE_NOTIFICATION = "alarm_intent_extra_firmware_notification"
    }

}
