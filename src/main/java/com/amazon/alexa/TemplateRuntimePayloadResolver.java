package com.amazon.alexa;

import com.amazon.alexa.messages.EmptyPayload;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

/**
 * Maps the TemplateRuntime directives (the cards to show) to their payload class: the card is kept
 * as the raw JSON it came as, for the card registry to read.
 */
public class TemplateRuntimePayloadResolver implements PayloadClassResolver {
    private static final MessageName RENDER_TEMPLATE = MessageName.create("RenderTemplate");
    private static final MessageName RENDER_PLAYER_INFO = MessageName.create("RenderPlayerInfo");

    @Override
    public Class<? extends MessagePayload> getPayloadClass(MessageName name) {
        if (RENDER_TEMPLATE.equals(name) || RENDER_PLAYER_INFO.equals(name)) {
            return EmptyPayload.class;
        }
        throw new JsonParseException("Unknown name: " + name.getValue());
    }
}
