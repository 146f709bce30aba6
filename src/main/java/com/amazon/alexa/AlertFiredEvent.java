/*
 * Event that carries one Alarm record: of wraps the given Alarm and alertRecord returns it.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

public abstract class AlertFiredEvent {

    public static AlertFiredEvent of(Alarm alarm) {
        return new AlertFiredEventImpl(alarm);
    }

    public abstract Alarm alertRecord();
}
