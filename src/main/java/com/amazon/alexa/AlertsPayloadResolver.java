/*
 * Lets the message parser pick the payload class for an Alerts directive by its name. It looks the
 * name up in a static table that is filled once when the class loads.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the Alerts directive names to the payload class used to parse them; any other name aborts
 * parsing.
 */
public class AlertsPayloadResolver implements PayloadClassResolver {
    /**
     * Written only in the static initializer. After that it is only read, so lookups take no lock.
     */
    private static final Map<MessageName, Class<? extends MessagePayload>> PAYLOADS = new HashMap<>();

    static {
        PAYLOADS.put(AvsApiConstants.Alerts.Directives.SetAlert.NAME, AlertPayload.class);
        PAYLOADS.put(AvsApiConstants.Alerts.Directives.DeleteAlert.NAME, DeleteAlertPayload.class);
    }

    @Override
    public Class<? extends MessagePayload> getPayloadClass(MessageName name) {
        Class<? extends MessagePayload> payloadClass = PAYLOADS.get(name);
        if (payloadClass == null) {
            // Throwing instead of returning null makes an unknown directive name fail the whole
            // parse, so callers never receive a null class.
            throw new JsonParseException("Unknown name: " + name.getValue());
        }
        return payloadClass;
    }
}
