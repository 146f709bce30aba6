/*
 * Immutable value holding an inactivity duration in seconds, with equality, hashing and a text
 * form over that one number.
 */
package com.amazon.alexa;

abstract class UserInactivityReportEventPayloadValue extends UserInactivityReportEventPayload {
  private final long inactiveTimeInSeconds;

  UserInactivityReportEventPayloadValue(long inactiveTimeInSeconds) {
    // There is no range check, so zero or negative values are stored as given.
    this.inactiveTimeInSeconds = inactiveTimeInSeconds;
  }

  @Override
  public long getInactiveTimeInSeconds() {
    return inactiveTimeInSeconds;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserInactivityReportEventPayload) {
      UserInactivityReportEventPayload that = (UserInactivityReportEventPayload) o;
      // The primitive longs are compared directly, against any UserInactivityReportEventPayload.
      return (this.inactiveTimeInSeconds == that.getInactiveTimeInSeconds());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the high 32 bits into the low ones, and the compound assignment keeps only the low 32
    // bits as an int. For 5, this gives 1000003 ^ 5 = 1000006.
    h ^= (inactiveTimeInSeconds >>> 32) ^ inactiveTimeInSeconds;
    return h;
  }

  @Override
  public String toString() {
    return "UserInactivityReportEventPayload{"
        + "inactiveTimeInSeconds=" + inactiveTimeInSeconds
        + "}";
  }

}
