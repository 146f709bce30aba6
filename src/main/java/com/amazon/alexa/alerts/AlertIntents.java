/*
 * Builds the service intents for alert events, one for when an alert triggers and one for stopping
 * it. Both are aimed at AlexaService and carry the token string as the "token" extra.
 */
package com.amazon.alexa.alerts;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amazon.alexa.AlexaService;

public class AlertIntents {
    static Intent createIntent(Context context, Alarm alarm) {
        AlertType safeAlertType = alarm.getType();
        AlertToken safeAlertToken = alarm.getToken();
        Intent intent = new Intent(context, AlexaService.class);
        // Only AlertType.ALARM maps to the alarm action; any other type is sent as a timer
        // trigger.
        intent.setAction(safeAlertType == AlertType.ALARM ? AlertsCapabilityAgent.ACTION_ALERTS_ALARM_TRIGGERED : AlertsCapabilityAgent.ACTION_ALERTS_TIMER_TRIGGERED);
        intent.putExtra("token", safeAlertToken.getValue());
        return intent;
    }

    static PendingIntent createAlertPendingIntent(Context context, Alarm alarm) {
        return PendingIntent.getService(context, alarm.getToken().hashCode(), createIntent(context, alarm), PendingIntent.FLAG_ONE_SHOT);
    }

    public static PendingIntent createStopPendingIntent(Context context, Alarm alarm) {
        Intent intent = createIntent(context, alarm);
        intent.setAction(AlertsCapabilityAgent.ACTION_ALERTS_STOPPED);
        // Uses the same request code as the trigger intent, but the different action keeps the two
        // PendingIntents distinct.
        return PendingIntent.getService(context, alarm.getToken().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
