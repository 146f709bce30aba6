/*
 * Maps an AudioPlayer directive name to the payload class Gson should deserialize it into,
 * covering Play, ClearQueue and Stop.
 */
package com.amazon.alexa.audioplayer.payload;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.messages.StopCapturePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

public class DirectiveTypeResolver implements PayloadClassResolver {
    @Override
    public Class<? extends MessagePayload> getPayloadClass(MessageName messageName) {
        if (AvsApiConstants.AudioPlayer.Directives.Play.NAME.equals(messageName)) {
            return PlayPayload.class;
        } else if (AvsApiConstants.AudioPlayer.Directives.ClearQueue.NAME.equals(messageName)) {
            return ClearQueuePayload.class;
        } else if (AvsApiConstants.AudioPlayer.Directives.Stop.NAME.equals(messageName)) {
            // Stop uses StopCapturePayload from the messages package instead of a class in this
            // package.
            return StopCapturePayload.class;
        } else {
            // Any other name stops parsing with a JsonParseException that includes the name's
            // value.
            throw new JsonParseException("Unknown name: " + messageName.getValue());
        }
    }
}
