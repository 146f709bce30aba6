package com.amazon.alexa.alerts;

/**
 * The token the cloud gives an alert; it names the alert in every later directive and event.
 */
public abstract class AlertToken {
    public static AlertToken of(String value) {
        return new AlertsToken(value);
    }

    public abstract String getValue();
}
