/*
 * Maps a speaker directive name to the payload class that Gson should parse for it, covering three
 * names: set-mute, set-volume and adjust-volume. Any other name throws JsonParseException, so the
 * parse fails rather than going on with a wrong type.
 */
package com.amazon.alexa;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.MessagePayload;
import com.amazon.alexa.networking.adapters.PayloadClassResolver;
import com.google.gson.JsonParseException;

public class SpeakerDirectiveTypeResolver implements PayloadClassResolver {
    @Override
    public Class<? extends MessagePayload> getPayloadClass(MessageName name) {
        // Each check calls equals on the known name constant; the names are distinct, so check
        // order does not change the result.
        if (AvsApiConstants.Speaker.Directives.SetMute.NAME.equals(name)) {
            return SetMutePayload.class;
        }
        if (AvsApiConstants.Speaker.Directives.SetVolume.NAME.equals(name)) {
            return SetVolumePayload.class;
        }
        if (AvsApiConstants.Speaker.Directives.AdjustVolume.NAME.equals(name)) {
            return AdjustVolumePayload.class;
        }
        throw new JsonParseException("Unknown name: " + name.getValue());
    }
}
