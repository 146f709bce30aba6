/*
 * Maps SpeechSynthesizer message names to the payload class used for JSON parsing. The Speak
 * directive maps to SpeakPayload, and the SpeechStarted and SpeechFinished events map to
 * SpeechEventPayload.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.JsonParseException;

public class SpeechSynthesizerPayloadClassResolver implements com.amazon.alexa.networking.adapters.PayloadClassResolver {

  @Override
  public Class<? extends MessagePayload> getPayloadClass(MessageName name) {
    // equals is called on the constant, so a null name falls through these checks instead of
    // failing on them.
    if (AvsApiConstants.SpeechSynthesizer.Directives.Speak.NAME.equals(name)) {
      return SpeakPayload.class;
    }

    if (AvsApiConstants.SpeechSynthesizer.Events.SpeechStarted.NAME.equals(name)
        || AvsApiConstants.SpeechSynthesizer.Events.SpeechFinished.NAME.equals(name)) {
      return SpeechEventPayload.class;
    }

    // Any other name is reported as a JsonParseException. A null name throws NullPointerException
    // here instead, when getValue is called.
    throw new JsonParseException("Unknown name: " + name.getValue());
  }

}
