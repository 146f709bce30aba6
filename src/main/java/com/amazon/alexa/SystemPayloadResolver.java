package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.EmptyPayload;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

/**
 * Maps the System directives to the payload class used to parse them: SetEndpoint to
 * SetEndpointPayload's implementation (its endpoint field read as a Uri); ResetUserInactivity has
 * no payload fields.
 */
public class SystemPayloadResolver implements PayloadClassResolver {
    @Override
    public Class<? extends MessagePayload> getPayloadClass(MessageName name) {
        if (AvsApiConstants.System.Directives.SetEndpoint.NAME.equals(name)) {
            return SetEndpointPayload.Impl.class;
        }
        if (AvsApiConstants.System.Directives.ResetUserInactivity.NAME.equals(name)) {
            return EmptyPayload.class;
        }
        throw new JsonParseException("Unknown name: " + name.getValue());
    }
}
