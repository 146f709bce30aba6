package com.amazon.alexa.alerts;

import android.content.Context;
import android.util.Log;

import com.amazon.alexa.AlertDismissedEvent;
import com.amazon.alexa.AlertFiredEvent;
import com.amazon.alexa.AlertScheduledEvent;
import com.amazon.alexa.AlertStoppedEvent;
import com.amazon.alexa.AppServices;
import com.amazon.alexa.DeleteAlertPayload;
import com.amazon.alexa.EventBuilder;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.SoundEffect;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the alerts: each one is stored (so it outlives the process), set on the AlarmManager and
 * announced on the bus. An alert that goes off sounds until it is removed; the cloud hears
 * AlertStarted and AlertStopped.
 */
@Singleton
public class AlertManager {
    private static final String TAG = "AlertManager";
    private final Context context;
    private final EventChannel messageBus;
    private final AlarmScheduler alarmScheduler;
    private final AlertsStorage storage;
    private final AlertScheduler alertScheduler;
    private final AppServices appServices;
    private final Map<AlertToken, Alarm> alerts = new HashMap<>();
    private final Set<AlertToken> activeAlerts = new HashSet<>();

    @Inject
    AlertManager(Context context, EventChannel messageBus, AlarmScheduler alarmScheduler, AlertsStorage storage, AlertScheduler alertScheduler, AppServices appServices) {
        this.context = context;
        this.messageBus = messageBus;
        this.alarmScheduler = alarmScheduler;
        this.storage = storage;
        this.alertScheduler = alertScheduler;
        this.appServices = appServices;
        for (Alarm alarm : storage.getAlerts()) {
            this.alerts.put(alarm.getToken(), alarm);
        }
    }

    synchronized boolean hasAlerts() {
        return !this.alerts.isEmpty();
    }

    synchronized boolean containsAlert(AlertToken token) {
        return this.alerts.containsKey(token);
    }

    /**
     * An alert already expired (see AlertScheduler) is not set, and false is returned.
     */
    synchronized boolean addAlert(Alarm alarm) {
        if (this.alertScheduler.isExpired(alarm, System.currentTimeMillis())) {
            Log.w(TAG, "Alert already expired: " + alarm.getToken());
            return false;
        }
        this.alerts.put(alarm.getToken(), alarm);
        this.storage.addAlert(alarm);
        this.alarmScheduler.schedule(this.context, alarm);
        this.messageBus.post(AlertScheduledEvent.of(alarm));
        return true;
    }

    /**
     * Removes the alert everywhere. One that was going off is stopped (AlertStoppedEvent and the
     * AlertStopped event to the cloud); one still ahead is dismissed.
     */
    synchronized boolean removeAlert(AlertToken token) {
        Alarm alarm = this.alerts.remove(token);
        if (alarm == null) {
            return false;
        }
        this.alarmScheduler.cancel(token);
        this.storage.removeAlert(token);
        if (this.activeAlerts.remove(token)) {
            this.alertScheduler.stopSound(token);
            this.messageBus.post(AlertStoppedEvent.of(alarm));
            sendEvent(AvsApiConstants.Alerts.Events.AlertStopped.NAME, token);
        } else {
            this.messageBus.post(AlertDismissedEvent.of(alarm));
        }
        return true;
    }

    synchronized void triggerAlert(AlertToken token) {
        Alarm alarm = this.alerts.get(token);
        if (alarm == null || !this.activeAlerts.add(token)) {
            return;
        }
        this.alertScheduler.startSound(token, () -> this.appServices.play(SoundEffect.ALERT));
        this.messageBus.post(AlertFiredEvent.of(alarm));
        sendEvent(AvsApiConstants.Alerts.Events.AlertStarted.NAME, token);
    }

    /**
     * Sets every stored alert again: those ahead on the AlarmManager, those just missed go off
     * now, expired ones are removed.
     */
    void reschedule() {
        this.alertScheduler.rescheduleAll(this.storage, alarm -> this.alarmScheduler.schedule(this.context, alarm), alarm -> triggerAlert(alarm.getToken()), alarm -> removeAlert(alarm.getToken()));
    }

    synchronized Set<Alarm> getAlerts() {
        return new HashSet<>(this.alerts.values());
    }

    synchronized Set<Alarm> getActiveAlerts() {
        Set<Alarm> active = new HashSet<>();
        for (AlertToken token : this.activeAlerts) {
            active.add(this.alerts.get(token));
        }
        return active;
    }

    private void sendEvent(MessageName name, AlertToken token) {
        AvsMessage event = AvsMessage.create(MessageHeader.builder().setNamespace(AvsApiConstants.Alerts.NAMESPACE).setName(name).build(), DeleteAlertPayload.forToken(token));
        this.messageBus.post(EventBuilder.builder().setMessage(event).build());
    }
}
