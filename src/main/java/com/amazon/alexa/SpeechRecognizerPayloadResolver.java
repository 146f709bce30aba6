/*
 * Maps a SpeechRecognizer message name to the payload class used when parsing it. Recognize,
 * StopCapture and ExpectSpeech each map to a class, and any other name is rejected.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.messages.StopCapturePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

public class SpeechRecognizerPayloadResolver implements PayloadClassResolver {

    @Override // com.amazon.alexa.networking.adapters.PayloadClassResolver
    public Class<? extends MessagePayload> getPayloadClass(MessageName messageName) {
        if (AvsApiConstants.SpeechRecognizer.Events.Recognize.NAME.equals(messageName)) {
            return RecognizePayload.class;
        }
        if (AvsApiConstants.SpeechRecognizer.Directives.StopCapture.NAME.equals((messageName))) {
            return StopCapturePayload.class;
        }
        if (AvsApiConstants.SpeechRecognizer.Directives.ExpectSpeech.NAME.equals(messageName)) {
            return ExpectSpeechPayload.class;
        }
        // Unknown names throw JsonParseException rather than returning null, so parsing of an
        // unrecognized name stops here instead of going on without a payload type.
        throw new JsonParseException("Unknown name: " + messageName.getValue());
    }
}
