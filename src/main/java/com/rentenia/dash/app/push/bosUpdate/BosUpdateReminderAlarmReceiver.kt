/*
 * Handles the firmware update reminder alarm set by FirmwareUpdateReminderScheduler. When the
 * broadcast carries both the firmware string and the notification under that scheduler's extra
 * keys, it builds a BosUpdateNotifier from them and calls checkFirmwareUpdate. A null intent, or
 * one missing either extra, is ignored.
 */
package com.rentenia.dash.app.push.bosUpdate

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.rentenia.dash.app.push.bosUpdate.FirmwareUpdateReminderScheduler.Companion.EXTRA_FIRMWARE_NOTIFICATION
import com.rentenia.dash.app.push.bosUpdate.FirmwareUpdateReminderScheduler.Companion.EXTRA_FIRMWARE_STRING
import timber.log.Timber

class BosUpdateReminderAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.v("Firmware update reminder alarm receiver triggered!")

        intent?.let {
            if (hasFirmwareExtras(it)) {
                val firmwareString = it.getStringExtra(EXTRA_FIRMWARE_STRING)!!
                // The extra is read as a Parcelable and then cast, so a value under this key that
                // is not a Notification throws ClassCastException.
                val firmwareNotification = it.getParcelableExtra<Parcelable>(EXTRA_FIRMWARE_NOTIFICATION) as Notification

                val bosNotifier = BosUpdateNotifier(context, firmwareString, firmwareNotification)
                bosNotifier.checkFirmwareUpdate(null)
            }
        }
    }

    private fun hasFirmwareExtras(intent: Intent): Boolean {
        return intent.hasExtra(EXTRA_FIRMWARE_NOTIFICATION) && intent.hasExtra(EXTRA_FIRMWARE_STRING)
    }
}
