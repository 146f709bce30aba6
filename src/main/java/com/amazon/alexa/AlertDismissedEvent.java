/*
 * Event that carries one Alarm record: of wraps the given Alarm and alertRecord returns it.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

public abstract class AlertDismissedEvent {
  public static AlertDismissedEvent of(Alarm alarm) {
    return new AlertDismissedEventImpl(alarm);
  }

  public abstract Alarm alertRecord();
}
