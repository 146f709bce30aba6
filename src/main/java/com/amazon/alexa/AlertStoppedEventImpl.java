package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

/**
 * Concrete AlertStoppedEvent that returns the alarm it was built with, unchanged.
 */
final class AlertStoppedEventImpl extends AlertStoppedEvent {
    private final Alarm alarm;

    AlertStoppedEventImpl(Alarm alarm) { this.alarm = alarm; }

    @Override public Alarm alertRecord() { return alarm; }
}
