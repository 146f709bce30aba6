/*
 * Event that carries one Alarm record: of wraps the given Alarm in AlertScheduledEventImpl and
 * alertRecord returns it.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

public abstract class AlertScheduledEvent {
  public static AlertScheduledEvent of(Alarm alertRepresentation) {
    return new AlertScheduledEventImpl(alertRepresentation);
  }

  public abstract Alarm alertRecord();
}
