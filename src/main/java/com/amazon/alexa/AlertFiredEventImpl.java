/*
 * Concrete AlertFiredEvent that returns the alarm it was built with, unchanged.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

final class AlertFiredEventImpl extends AlertFiredEvent {
    private final Alarm alarm;

    AlertFiredEventImpl(Alarm alarm) { this.alarm = alarm; }

    @Override public Alarm alertRecord() { return alarm; }
}
