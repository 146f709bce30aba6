/*
 * Keeps the on/off state of ten head-gesture and music macros as resettable values, each exposed
 * through a read-only query. A macro flags message updates only the flags it reports, while
 * setSingleActive changes one flag at a time. All ten writable values are grouped so that reset
 * clears them together.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;
import com.rentenia.message.MacroFlags;

import java.util.Arrays;

import static com.rentenia.message.MacroFlags.MacroFlag.*;

/**
 * Each private writable value is paired with a public query field created from it, so other code
 * can read or observe the flag but can only change it through set, setSingleActive or reset.
 */
public class MacroEssenceState implements Resettable {
    private final ResettableValue<Boolean> ringHeadNodPickUpWriteable = new ResettableValue<>();
    private final ResettableValue<Boolean> ringHeadShakeDeclineWriteable = new ResettableValue<>();
    @Deprecated
    private final ResettableValue<Boolean> shuffleActiveProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> headShakeMenuNavigationProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> pauseMusicAtOnProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> playMusicAtOffProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> headShakeNextSongProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> insertTellTimeProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> everyHourTellTimeProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> insertStart3dMenuProperty = new ResettableValue<>();
    /**
     * Queries are created once, at field initialisation, from the writable values declared above
     * them, so the writable fields must stay declared first.
     */
    public final ValueQuery<Boolean> headNodTakeCallActive = ringHeadNodPickUpWriteable.query();
    public final ValueQuery<Boolean> headShakeDeclineCallActive = ringHeadShakeDeclineWriteable
            .query();
    public final ValueQuery<Boolean> shuffleActive = shuffleActiveProperty.query();
    public final ValueQuery<Boolean> headShakeMenuNavigationActive = headShakeMenuNavigationProperty
            .query();
    public final ValueQuery<Boolean> pauseMusicAtOnActive = pauseMusicAtOnProperty.query();
    public final ValueQuery<Boolean> playMusicAtOffActive = playMusicAtOffProperty.query();
    public final ValueQuery<Boolean> headShakeNextSongActive = headShakeNextSongProperty.query();
    public final ValueQuery<Boolean> insertTellTimeActive = insertTellTimeProperty.query();
    public final ValueQuery<Boolean> everyHourTellTime = everyHourTellTimeProperty.query();
    public final ValueQuery<Boolean> insertStart3dMenu = insertStart3dMenuProperty.query();
    /**
     * Lists every writable value once, so reset clears all ten. A new macro flag needs adding here
     * as well as to both set methods, or reset will leave its value in place.
     */
    private final ResettableGroup properties = new ResettableGroup(ringHeadNodPickUpWriteable,
                                                                   ringHeadShakeDeclineWriteable,
                                                                   shuffleActiveProperty,
                                                                   headShakeMenuNavigationProperty,
                                                                   pauseMusicAtOnProperty,
                                                                   playMusicAtOffProperty,
                                                                   headShakeNextSongProperty,
                                                                   insertTellTimeProperty,
                                                                   everyHourTellTimeProperty,
                                                                   insertStart3dMenuProperty);

    /**
     * Runs the helper once per known flag. A message that reports only a few flags changes only
     * those values; every other flag keeps whatever it held before.
     */
    public void set(MacroFlags macroFlags) {
        set(macroFlags, HEAD_NOD_ACCEPT_CALL, this.ringHeadNodPickUpWriteable);
        set(macroFlags, HEAD_SHAKE_DECLINE_CALL, this.ringHeadShakeDeclineWriteable);
        set(macroFlags, PLAYLIST_HEAD_NOD_SHUFFLE, this.shuffleActiveProperty);
        set(macroFlags, HEAD_SHAKE_YES_NO, this.headShakeMenuNavigationProperty);
        set(macroFlags, PAUSE_MUSIC_AT_ON, this.pauseMusicAtOnProperty);
        set(macroFlags, PLAY_MUSIC_AT_OFF, this.playMusicAtOffProperty);
        set(macroFlags, HEAD_SHAKE_NEXT_SONG, this.headShakeNextSongProperty);
        set(macroFlags, INSERT_TELL_TIME, this.insertTellTimeProperty);
        set(macroFlags, EVERY_HOUR_TELL_TIME, this.everyHourTellTimeProperty);
        set(macroFlags, INSERT_START_3D_MENU, this.insertStart3dMenuProperty);
    }

    /**
     * Sets one flag directly, without a MacroFlags message. Each case writes exactly one value,
     * and the break stops the switch from falling through into the next flag.
     */
    public void setSingleActive(MacroFlags.MacroFlag macroFlag, boolean active) {
        switch (macroFlag) {
            case HEAD_NOD_ACCEPT_CALL:
                this.ringHeadNodPickUpWriteable.set(active);
                break;
            case HEAD_SHAKE_DECLINE_CALL:
                this.ringHeadShakeDeclineWriteable.set(active);
                break;
            case PLAYLIST_HEAD_NOD_SHUFFLE:
                this.shuffleActiveProperty.set(active);
                break;
            case HEAD_SHAKE_YES_NO:
                this.headShakeMenuNavigationProperty.set(active);
                break;
            case PAUSE_MUSIC_AT_ON:
                this.pauseMusicAtOnProperty.set(active);
                break;
            case PLAY_MUSIC_AT_OFF:
                this.playMusicAtOffProperty.set(active);
                break;
            case HEAD_SHAKE_NEXT_SONG:
                this.headShakeNextSongProperty.set(active);
                break;
            case INSERT_TELL_TIME:
                this.insertTellTimeProperty.set(active);
                break;
            case EVERY_HOUR_TELL_TIME:
                this.everyHourTellTimeProperty.set(active);
                break;
            case INSERT_START_3D_MENU:
                this.insertStart3dMenuProperty.set(active);
                break;
            default:
                // Any MacroFlag constant without a case here throws, so a flag added to the enum
                // fails loudly until it is given a value in this class.
                throw new UnsupportedOperationException("Flag not registered: " + macroFlag);
        }
    }

    /**
     * Copies one flag from the message into its value, but only when the message reports that flag
     * at all.
     */
    private void set(MacroFlags flags,
                     MacroFlags.MacroFlag macroFlag,
                     ObservableValue<Boolean> property) {
        if (flags.hasFlag(macroFlag)) {
            // The value becomes true when the flag is in enabledFlags and false otherwise. For
            // example, if INSERT_TELL_TIME is reported but missing from enabledFlags, the value is
            // set to false. If it is not reported at all, the value is left unchanged.
            property.set(Arrays.asList(flags.enabledFlags).contains(macroFlag));
        }
    }

    @Override
    public void reset() {
        this.properties.reset();
    }
}
