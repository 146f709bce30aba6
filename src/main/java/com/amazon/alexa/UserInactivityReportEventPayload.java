package com.amazon.alexa;

import com.amazon.alexa.messages.MessagePayload;

/**
 * Payload of the System.UserInactivityReport event: the seconds since the user last used the
 * client.
 */
public abstract class UserInactivityReportEventPayload implements MessagePayload {

  public abstract long getInactiveTimeInSeconds();

  public static UserInactivityReportEventPayload create(long inactiveTimeInSeconds) {
    return new Impl(inactiveTimeInSeconds);
  }

  static final class Impl extends UserInactivityReportEventPayloadValue {
    Impl(long inactiveTimeInSeconds) {
      super(inactiveTimeInSeconds);
    }
  }
}
