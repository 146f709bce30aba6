/*
 * Abstract alert message payload exposing an alert token, a scheduled time and a status; its
 * typeAdapter returns the ScheduledAlertImpl adapter, so the JSON form of this type is defined in
 * that class.
 */
package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.alerts.AlertType;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.Date;

public abstract class AlertPayload implements MessagePayload {
    public abstract AlertToken getAlert();

    public abstract Date getScheduledTime();

    public abstract AlertType getStatus();

    public static TypeAdapter<AlertPayload> typeAdapter(Gson gson) {
        return new ScheduledAlertImpl.ScheduledAlertTypeAdapter(gson);
    }
}
