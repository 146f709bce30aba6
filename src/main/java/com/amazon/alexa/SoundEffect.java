/*
 * Names each short sound the client plays and ties it to one raw resource id, which getResourceId
 * hands out for loading the sound.
 */
package com.amazon.alexa;

/**
 * The short sounds the client plays, each with its raw resource.
 */
public enum SoundEffect {
    ENDPOINTING(R.raw.amazon_avs_endpointing),
    ENDPOINTING_TOUCH(R.raw.amazon_avs_endpointing_touch),
    WAKESOUND(R.raw.amazon_avs_wakesound),
    WAKESOUND_TOUCH(R.raw.amazon_avs_wakesound_touch),
    MUTE_ON(R.raw.amazon_avs_mute_on),
    MUTE_OFF(R.raw.amazon_avs_mute_off),
    ALERT(R.raw.amazon_avs_alert);

    private final int resourceId;

    SoundEffect(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Package-private, so only code in com.amazon.alexa reads the id.
     */
    int getResourceId() {
        return this.resourceId;
    }
}
