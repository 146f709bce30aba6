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
 * One observable boolean per macro flag. Every backing value is in the reset group, so reset
 * clears all of them together.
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
    public final ValueQuery<Boolean> headNodTakeCallActive = ringHeadNodPickUpWriteable.asQuery();
    public final ValueQuery<Boolean> headShakeDeclineCallActive = ringHeadShakeDeclineWriteable
            .asQuery();
    public final ValueQuery<Boolean> shuffleActive = shuffleActiveProperty.asQuery();
    public final ValueQuery<Boolean> headShakeMenuNavigationActive = headShakeMenuNavigationProperty
            .asQuery();
    public final ValueQuery<Boolean> pauseMusicAtOnActive = pauseMusicAtOnProperty.asQuery();
    public final ValueQuery<Boolean> playMusicAtOffActive = playMusicAtOffProperty.asQuery();
    public final ValueQuery<Boolean> headShakeNextSongActive = headShakeNextSongProperty.asQuery();
    public final ValueQuery<Boolean> insertTellTimeActive = insertTellTimeProperty.asQuery();
    public final ValueQuery<Boolean> everyHourTellTime = everyHourTellTimeProperty.asQuery();
    public final ValueQuery<Boolean> insertStart3dMenu = insertStart3dMenuProperty.asQuery();
    /**
     * Every flag value must be listed here, or reset() leaves it holding the last unit's setting.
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
     * Applies a full flag message. Flags the message does not carry keep their previous value.
     * Adding a flag needs a line here, a case in setSingleActive and an entry in the reset group.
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
     * Sets one flag directly, without a flag message. A flag with no case here throws
     * UnsupportedOperationException instead of being ignored.
     */
    public void setSingleActive(MacroFlags.MacroFlag macroFlag, boolean active) {
        switch (macroFlag) {
            case HEAD_NOD_ACCEPT_CALL:
                this.ringHeadNodPickUpWriteable.setValue(active);
                break;
            case HEAD_SHAKE_DECLINE_CALL:
                this.ringHeadShakeDeclineWriteable.setValue(active);
                break;
            case PLAYLIST_HEAD_NOD_SHUFFLE:
                this.shuffleActiveProperty.setValue(active);
                break;
            case HEAD_SHAKE_YES_NO:
                this.headShakeMenuNavigationProperty.setValue(active);
                break;
            case PAUSE_MUSIC_AT_ON:
                this.pauseMusicAtOnProperty.setValue(active);
                break;
            case PLAY_MUSIC_AT_OFF:
                this.playMusicAtOffProperty.setValue(active);
                break;
            case HEAD_SHAKE_NEXT_SONG:
                this.headShakeNextSongProperty.setValue(active);
                break;
            case INSERT_TELL_TIME:
                this.insertTellTimeProperty.setValue(active);
                break;
            case EVERY_HOUR_TELL_TIME:
                this.everyHourTellTimeProperty.setValue(active);
                break;
            case INSERT_START_3D_MENU:
                this.insertStart3dMenuProperty.setValue(active);
                break;
            default:
                throw new UnsupportedOperationException("Flag not registered: " + macroFlag);
        }
    }

    /**
     * A flag the message does not carry leaves the property untouched. A carried flag becomes true
     * only if it also appears in enabledFlags. For example, a message that carries
     * HEAD_SHAKE_NEXT_SONG without listing it as enabled sets that property to false.
     */
    private void set(MacroFlags flags,
                     MacroFlags.MacroFlag macroFlag,
                     ObservableValue<Boolean> property) {
        if (flags.hasFlag(macroFlag)) {
            property.setValue(Arrays.asList(flags.enabledFlags).contains(macroFlag));
        }
    }

    @Override
    public void reset() {
        this.properties.reset();
    }
}
