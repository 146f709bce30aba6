package com.amazon.alexa;

import com.amazon.alexa.alerts.AlertToken;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * A payload that names one alert by its token: the DeleteAlert directive's, and the one of the
 * alert events the client sends back.
 */
public abstract class DeleteAlertPayload implements MessagePayload {
    public abstract AlertToken getToken();

    public static DeleteAlertPayload forToken(AlertToken token) {
        return new DeleteAlertPayloadImpl(token);
    }

    public static TypeAdapter<DeleteAlertPayload> typeAdapter(Gson gson) {
        return new DeleteAlertPayloadImpl.TokenPayloadAdapter(gson);
    }
}
