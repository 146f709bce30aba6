/*
 * Value holder for one Alarm, built by AlertScheduledEvent.of. It rejects a null Alarm at
 * construction, so equals, hashCode and toString can use the field without null checks.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.Alarm;

final class AlertScheduledEventImpl extends AlertScheduledEvent {
private final Alarm alertRecord;

  AlertScheduledEventImpl(
      Alarm alertRecord) {
    if (alertRecord == null) {
      throw new NullPointerException("Null alertRecord");
    }
    this.alertRecord = alertRecord;
  }

  @Override
  public Alarm alertRecord() {
    return alertRecord;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AlertScheduledEvent, not only this class, and compares the Alarm through
    // alertRecord().
    if (o instanceof AlertScheduledEvent) {
      AlertScheduledEvent that = (AlertScheduledEvent) o;
      return (this.alertRecord.equals(that.alertRecord()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: an Alarm whose hashCode is 5 gives 1 * 1000003 = 1000003, then 1000003 XOR 5 =
    // 1000006.
    int h = 1;
    h *= 1000003;
    h ^= this.alertRecord.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AlertScheduledEvent{"
         + "alertRecord=" + alertRecord
        + "}";
  }
}
