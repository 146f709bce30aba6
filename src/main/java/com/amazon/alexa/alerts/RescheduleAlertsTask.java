/*
 * Background task that reschedules stored alerts and then completes the broadcast that started it.
 * doInBackground hands the alert store and three inner callback objects to
 * AlertScheduler.rescheduleAll, and the scheduler drives those callbacks. The callbacks share this
 * task's context: one starts a service, one passes alarms to the dispatcher, and one only logs an
 * expiry. The pending result is finished only after rescheduling returns, because the broadcast
 * stays open until finish is called.
 */
package com.amazon.alexa.alerts;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

/**
 * {@link AsyncTask} that reschedules all stored alerts in the background and then finishes the
 * broadcast's pending result.
 */
@SuppressLint ("StaticFieldLeak")
class RescheduleAlertsTask extends AsyncTask<Void, Void, Void> {
    private static final String LOG_TAG = "v";

    private final Context context;
    private final BroadcastReceiver.PendingResult pendingResult;
    private final AlertScheduler scheduler;
    private final ExpiredRecordLogger expiredLogger;
    private final DeliveryHandler deliveryHandler;
    private final ServiceStarter serviceStarter;
    private final AlertsStorage alertStore;
    private final AlarmScheduler dispatcher;

    RescheduleAlertsTask(Context context, AlertsStorage alertStore, AlertScheduler scheduler, AlarmScheduler dispatcher,
            BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.alertStore = alertStore;
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
        this.pendingResult = pendingResult;
        // The three listeners are inner classes, so they are built here and use this task's
        // context and dispatcher instead of taking their own.
        this.deliveryHandler = new DeliveryHandler();
        this.expiredLogger = new ExpiredRecordLogger();
        this.serviceStarter = new ServiceStarter();
    }

    @Override
    protected Void doInBackground(Void ...params) {
        Log.d(LOG_TAG, "Starting to reschedule alerts");
        scheduler.rescheduleAll(alertStore, deliveryHandler, serviceStarter, expiredLogger);
        // This runs after rescheduleAll returns, so the receiver's broadcast stays alive for the
        // whole reschedule. Skipping it would leave the broadcast unfinished.
        pendingResult.finish();
        return null;
    }

    private class ServiceStarter implements AlertScheduler.ServiceStartListener {
        @Override
        public void onStart(Alarm alarm) {
            // AlertIntents builds the service intent from the alarm, and the task's context starts
            // the service.
            Intent intent = AlertIntents.createIntent(context, alarm);
            context.startService(intent);
        }
    }

    private class ExpiredRecordLogger implements AlertScheduler.ExpiredListener {
        @Override
        public void onExpired(Alarm alarm) {
            // This only logs. The expired record is not removed here.
            Log.d(LOG_TAG, "AlertRecord has expired. Will clean up when AlexaService runs again."
                    + " token: " + alarm.getToken());
        }
    }

    private class DeliveryHandler implements AlertScheduler.DeliveryListener {
        @Override
        public void onDeliver(Alarm alarm) {
            // Delivery is passed to the dispatcher together with the task's context.
            dispatcher.schedule(context, alarm);
        }
    }
}
