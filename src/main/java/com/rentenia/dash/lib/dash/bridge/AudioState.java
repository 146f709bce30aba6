/*
 * Keeps the most recent VolumesAndControls message both as a whole and as three separately
 * queryable values: transparency, master volume and the limiter flag. Writers call set() with a
 * full message, readers use the public ValueQuery fields, and reset() clears all four together
 * through the ResettableGroup.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.VolumesAndControls;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

/**
 * The wrapper for audio state (related to volume).
 */
public class AudioState implements Resettable {

    private final ResettableValue<Integer> audioTransparencyWriteable = new ResettableValue<>();
    private final ResettableValue<Integer> masterVolumeWriteable = new ResettableValue<>();
    private final ResettableValue<Boolean> limiterActiveWriteable = new ResettableValue<>();
    private final ResettableValue<VolumesAndControls> volumesAndControlsProperty = new ResettableValue<>();

    public final ValueQuery<Integer> transparency = audioTransparencyWriteable.query();
    public final ValueQuery<Integer> masterVolume = masterVolumeWriteable.query();
    public final ValueQuery<Boolean> limiterActive = limiterActiveWriteable.query();

    public final ValueQuery<VolumesAndControls> volumeAndControls = volumesAndControlsProperty.query();

    /**
     * Wraps multiple properties so that they can be reset collectively.
     */
    private final ResettableGroup properties = new ResettableGroup(
            volumesAndControlsProperty,
            audioTransparencyWriteable,
            masterVolumeWriteable,
            limiterActiveWriteable );

    @Override
    public void reset() {
        properties.reset();
    }

    /**
     * Copies the three fields out of the message before storing the message itself, so every query
     * is written from the same message. A null message throws NullPointerException at the first
     * field access and leaves all four values unchanged.
     */
    public void set(final VolumesAndControls volumesAndControls) {
        audioTransparencyWriteable.set(volumesAndControls.audioTransparency);
        masterVolumeWriteable.set(volumesAndControls.masterVolume);
        limiterActiveWriteable.set(volumesAndControls.limiterActive);
        volumesAndControlsProperty.set(volumesAndControls);
    }
}
