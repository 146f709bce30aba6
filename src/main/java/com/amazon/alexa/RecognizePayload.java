package com.amazon.alexa;

import com.amazon.alexa.api.AudioProfile;
import com.amazon.alexa.messages.MessagePayload;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The payload of a Recognize message.
 */
public abstract class RecognizePayload implements MessagePayload {

    /**
     * @param profile The profile of the requested speech recognition event.
     * @return the payload
     */
    public static RecognizePayload create(AudioProfile profile) {
        // The format is fixed: every payload created here uses the single supported value, 16-bit
        // linear PCM at 16000 Hz with one channel.
        return new RecognizePayloadImpl(profile, AudioFormat.AUDIO_L16_RATE_16000_CHANNELS_1);
    }

    /**
     * The audio profile
     *
     * @return the audio profile
     */
    public abstract AudioProfile getProfile();

    /**
     * The format of the audio data
     *
     * @return the audio format
     */
    public abstract AudioFormat getFormat();

    /**
     * Supported values for the audio format.
     */
    public enum AudioFormat {
        AUDIO_L16_RATE_16000_CHANNELS_1
    }

    public static TypeAdapter<RecognizePayload> typeAdapter(Gson gson) {
        return new RecognizePayloadImpl.RecognizePayloadTypeAdapter(gson);
    }
}
