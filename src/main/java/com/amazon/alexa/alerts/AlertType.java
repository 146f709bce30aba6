package com.amazon.alexa.alerts;

/**
 * The kinds of alert the Alerts interface schedules. The name is what the directive and the
 * alerts table carry.
 */
public enum AlertType {
    ALARM,
    TIMER
}
