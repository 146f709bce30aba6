package com.rentenia.dash.app;

import static com.rentenia.dash.app.AlexaPlaybackTest.alexa;
import static com.rentenia.dash.app.AlexaPlaybackTest.context;
import static com.rentenia.dash.app.AlexaPlaybackTest.received;
import static com.rentenia.dash.lib.dash.peripheral.DemoDeviceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 46, alerts: with Alexa signed in, the voice service's SetAlert sets a timer on the AlarmManager with its
 * notification; when due it goes off (AlertStarted) and the next event's context holds it among the active alerts.
 * An alert already past is refused; DeleteAlert stops the timer, and deleting it again fails. After a reboot the
 * stored alarm is set again.
 */
public class AlexaAlertsTest extends AppStart {
    @Test
    public void setFireAndDeleteAlerts() throws Exception {
        toAlexaWithMicrophone();
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        app.step("alexa Alerts.SetAlert {\"token\":\"timer-1\",\"type\":\"TIMER\",\"scheduledTime\":\"+3\"}");
        await("SetAlertSucceeded", () -> received("Alerts.SetAlertSucceeded"));
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(alarms.getNextAlarmClock());
        assertEquals(1, alertNotifications(notifications));
        await("AlertStarted", () -> received("Alerts.AlertStarted"));

        alexa().playAudio();
        await("PlayCommandIssued", () -> received("PlaybackController.PlayCommandIssued"));
        final JsonObject alerts = context("PlaybackController.PlayCommandIssued", "AlertsState");
        assertTrue(alerts.toString(), alerts.getAsJsonArray("activeAlerts").toString().contains("timer-1"));

        app.step("alexa Alerts.SetAlert {\"token\":\"alarm-past\",\"type\":\"ALARM\",\"scheduledTime\":\"-7200\"}");
        await("SetAlertFailed", () -> received("Alerts.SetAlertFailed"));
        app.step("alexa Alerts.DeleteAlert {\"token\":\"timer-1\"}");
        await("AlertStopped", () -> received("Alerts.AlertStopped") && received("Alerts.DeleteAlertSucceeded"));
        assertEquals(0, alertNotifications(notifications));
        app.step("alexa Alerts.DeleteAlert {\"token\":\"timer-1\"}");
        await("DeleteAlertFailed", () -> received("Alerts.DeleteAlertFailed"));

        // a reboot clears the alarms: the boot receiver (enabled while alerts are stored) sets the alarm again
        app.step("alexa Alerts.SetAlert {\"token\":\"alarm-1\",\"type\":\"ALARM\",\"scheduledTime\":\"+3600\"}");
        await("alarm set", () -> alarms.getNextAlarmClock() != null);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        app.step("broadcast android.intent.action.BOOT_COMPLETED");
        await("alarm set again", () -> alarms.getNextAlarmClock() != null);
    }

    private static long alertNotifications(NotificationManager notifications) {
        return java.util.Arrays.stream(notifications.getActiveNotifications())
                .filter(shown -> "amazon_avs_alerts".equals(shown.getNotification().getChannelId())).count();
    }
}
