/*
 * Handles the Alerts namespace. It acts on SetAlert and DeleteAlert directives once they succeed
 * and answers each with a succeeded or failed event on the event channel. It also reacts to
 * trigger and stop intents delivered over that same bus, with storage and scheduling going through
 * AlertManager. When the alert set changes between empty and non-empty, it enables or disables the
 * boot-completed receiver used for rescheduling, and it reports all and active alerts as component
 * state.
 */
package com.amazon.alexa.alerts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.alexa.AlertsState;
import com.amazon.alexa.DeleteAlertPayload;
import com.amazon.alexa.DirectiveListener;
import com.amazon.alexa.AlertPayload;
import com.amazon.alexa.EventBuilder;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.PendingMessageHandler;
import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.componentstate.ComponentStateProvider2;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.Namespace;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertsCapabilityAgent extends PendingMessageHandler implements ComponentStateProvider2 {
    /**
     * These actions are shared with AlertIntents, so the strings must match between the intents
     * built there and the checks in on(Intent).
     */
    static final String ACTION_ALERTS_ALARM_TRIGGERED = "ACTION_ALERTS_ALARM_TRIGGERED";
    static final String ACTION_ALERTS_STOPPED = "ACTION_ALERTS_STOPPED";
    static final String ACTION_ALERTS_TIMER_TRIGGERED = "ACTION_ALERTS_TIMER_TRIGGERED";
    private static final String TAG = "j";
    private final AlertManager alertManager;
    private final Context context;
    private final EventChannel messageBus;

    @Inject
    AlertsCapabilityAgent(EventChannel messageBus, Context context, AlertManager alertManager) {
        this.messageBus = messageBus;
        this.context = context;
        this.alertManager = alertManager;
        // Registering in the constructor lets the bus deliver intents to on(Intent) as soon as the
        // agent exists.
        this.messageBus.register(this);
    }

    public synchronized Namespace getNamespace() {
        return AvsApiConstants.Alerts.NAMESPACE;
    }

    @Override
    protected synchronized void handleMessage(AvsMessage event, DirectiveListener callback) {
    }

    @Override
    protected synchronized void onMessageSucceeded(AvsMessage event, DirectiveListener callback) {
        MessageName name = event.getHeader().getName();
        if (AvsApiConstants.Alerts.Directives.SetAlert.NAME.equals(name)) {
            // The cast relies on SetAlert directives carrying an AlertPayload; any other payload
            // type throws ClassCastException.
            setAlert((AlertPayload) event.getPayload());
        } else if (AvsApiConstants.Alerts.Directives.DeleteAlert.NAME.equals(name)) {
            deleteAlert((DeleteAlertPayload) event.getPayload());
        } else {
            // An unknown directive name reports an error and skips onFinished.
            callback.onError();
            return;
        }
        callback.onFinished();
    }

    @Override
    protected synchronized void onMessageFailed(AvsMessage event, DirectiveListener callback) {
    }

    private void enableRebootRescheduling() {
        Log.d(TAG, "Enabling reboot rescheduling.");
        ComponentName receiver = new ComponentName(this.context, AlertReschedulingBootCompletedReceiver.class);
        // DONT_KILL_APP keeps the running process alive while the receiver state changes.
        this.context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableRebootRescheduling() {
        Log.d(TAG, "Disabling reboot rescheduling.");
        ComponentName receiver = new ComponentName(this.context, AlertReschedulingBootCompletedReceiver.class);
        this.context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void setAlert(AlertPayload setAlertPayload) {
        // Captured before the change, so only a move from no alerts to some alerts enables the
        // receiver.
        boolean hadAlerts = this.alertManager.hasAlerts();
        AlertToken token = setAlertPayload.getAlert();
        if (this.alertManager.containsAlert(token)) {
            // Removing first means a repeated SetAlert for the same token replaces the old alert
            // rather than sitting beside it.
            this.alertManager.removeAlert(token);
        }
        Alarm alert = Alarm.builder().setToken(setAlertPayload.getAlert()).setType(setAlertPayload.getStatus()).setScheduledTime(setAlertPayload.getScheduledTime()).build();
        boolean alertAdded = this.alertManager.addAlert(alert);
        // The response goes out before the receiver toggle, and a failed add still produces a
        // SetAlertFailed event.
        sendSetAlertResponse(token, alertAdded);
        if (!hadAlerts && this.alertManager.hasAlerts()) {
            enableRebootRescheduling();
        }
    }

    private void deleteAlert(DeleteAlertPayload deleteAlertPayload) {
        boolean hadAlerts = this.alertManager.hasAlerts();
        // A token the manager does not hold counts as a failed delete, and removeAlert is not
        // called.
        boolean alertRemoved = this.alertManager.containsAlert(deleteAlertPayload.getToken()) ? this.alertManager.removeAlert(deleteAlertPayload.getToken()) : false;
        sendDeleteAlertResponse(deleteAlertPayload, alertRemoved);
        // Disables the receiver only when this delete emptied the set, for example one alert
        // before and none after.
        if (hadAlerts && !this.alertManager.hasAlerts()) {
            disableRebootRescheduling();
        }
    }

    private void sendSetAlertResponse(AlertToken alertToken, boolean alertIsSet) {
        // The success flag picks the event name, and the payload wraps just the token.
        AvsMessage setAlertResponseEvent = AvsMessage.create(MessageHeader.builder().setNamespace(AvsApiConstants.Alerts.NAMESPACE).setName(alertIsSet ? AvsApiConstants.Alerts.Events.SetAlertSucceeded.NAME : AvsApiConstants.Alerts.Events.SetAlertFailed.NAME).build(), DeleteAlertPayload.forToken(alertToken));
        sendEvent(setAlertResponseEvent);
    }

    private void sendDeleteAlertResponse(DeleteAlertPayload deleteAlertPayload, boolean alertIsDeleted) {
        // Echoes the incoming delete payload back as the event payload.
        AvsMessage deleteAlertResponseEvent = AvsMessage.create(MessageHeader.builder().setNamespace(AvsApiConstants.Alerts.NAMESPACE).setName(alertIsDeleted ? AvsApiConstants.Alerts.Events.DeleteAlertSucceeded.NAME : AvsApiConstants.Alerts.Events.DeleteAlertFailed.NAME).build(), deleteAlertPayload);
        sendEvent(deleteAlertResponseEvent);
    }

    private void sendEvent(AvsMessage event) {
        this.messageBus.post(EventBuilder.builder().setMessage(event).build());
    }

    @Subscribe
    public synchronized void on(Intent intent) {
        // Starts true and is cleared below unless the action is the timer trigger, so in the end
        // it means a timer was triggered.
        boolean alertTriggered = true;
        synchronized (this) {
            // Assumes the intent has a non-null action, since equals is called on it.
            boolean alarmTriggered = intent.getAction().equals(ACTION_ALERTS_ALARM_TRIGGERED);
            if (!intent.getAction().equals(ACTION_ALERTS_TIMER_TRIGGERED)) {
                alertTriggered = false;
            }
            boolean alarmStopped = intent.getAction().equals(ACTION_ALERTS_STOPPED);
            // Alarm and timer triggers take the same path; tokens the manager does not hold are
            // logged and ignored.
            if (alarmTriggered || alertTriggered) {
                AlertToken alertToken = AlertToken.of(intent.getStringExtra("token"));
                Log.d(TAG, "Triggered: " + alertToken);
                if (this.alertManager.containsAlert(alertToken)) {
                    this.alertManager.triggerAlert(alertToken);
                }
            } else if (alarmStopped) {
                AlertToken alertToken2 = AlertToken.of(intent.getStringExtra("token"));
                Log.d(TAG, "Stopping: " + alertToken2);
                // A stop removes the alert outright, and unknown tokens are ignored.
                if (this.alertManager.containsAlert(alertToken2)) {
                    this.alertManager.removeAlert(alertToken2);
                }
            }
        }
    }

    public synchronized void rescheduleAlerts() {
        this.alertManager.reschedule();
    }

    @Override
    public synchronized ComponentState getComponentState() {
        // Reports both all the alerts and the active ones under the AlertsState component
        // of the Alerts namespace.
        return ComponentState.create(ComponentId.of(AvsApiConstants.Alerts.NAMESPACE, AvsApiConstants.Alerts.ComponentStates.AlertsState.NAME), AlertsState.builder().setAlerts(this.alertManager.getAlerts()).setActiveAlerts(this.alertManager.getActiveAlerts()).build());
    }
}
