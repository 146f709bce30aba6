/*
 * Abstract string-valued identifier for an audio item, created through the of factory.
 */
package com.amazon.alexa.audioplayer.payload;

public abstract class AudioItemIdentifier {

    public abstract String getValue();

    public static AudioItemIdentifier of(String value) {
        return new AutoValue_AudioItemIdentifier(value);
    }
}
