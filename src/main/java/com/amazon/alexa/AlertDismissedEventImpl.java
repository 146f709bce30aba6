/*
 * Concrete AlertDismissedEvent that returns the alarm it was built with, unchanged.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

final class AlertDismissedEventImpl extends AlertDismissedEvent {
    private final Alarm alarm;

    AlertDismissedEventImpl(Alarm alarm) { this.alarm = alarm; }

    @Override public Alarm alertRecord() { return alarm; }
}
