/*
 * Event that carries one Alarm record: of wraps the given Alarm and alertRecord returns it.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

public abstract class AlertStoppedEvent {
  public static AlertStoppedEvent of(Alarm alarm) {
    return new AlertStoppedEventImpl(alarm);
  }

  public abstract Alarm alertRecord();
}
