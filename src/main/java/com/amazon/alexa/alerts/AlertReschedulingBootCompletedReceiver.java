package com.amazon.alexa.alerts;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executors;

/**
 * Sets the stored alerts again after a reboot, which clears every alarm. AlertsCapabilityAgent
 * enables it while alerts are stored and disables it when none are left.
 */
public class AlertReschedulingBootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        AlertsStorage storage = new AlertsStorage(new AlertsDbHelper(context));
        AlarmScheduler alarmScheduler = new AlarmScheduler((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        new RescheduleAlertsTask(context, storage, new AlertScheduler(Executors.newSingleThreadScheduledExecutor()), alarmScheduler, goAsync()).execute();
    }
}
