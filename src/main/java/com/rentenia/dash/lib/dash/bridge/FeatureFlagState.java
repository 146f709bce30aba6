/*
 * Turns a FeatureFlags message into one Boolean value per known feature, each readable through a
 * public ValueQuery. set() walks the enabled list and then the disabled list, using
 * getPropertyForFlag() to map each feature to its value. reset() clears all five values together
 * through the group.
 */
package com.rentenia.dash.lib.dash.bridge;

import com.rentenia.message.FeatureFlags;
import com.rentenia.dash.lib.persist.ResettableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.ResettableGroup;

import timber.log.Timber;

/**
 * Wrapper for the feature flags.
 */
public class FeatureFlagState implements Resettable {

    private final ResettableValue<Boolean> ledFeedbackEnabledProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> zTouchEnabledProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> audioSourceSwitchingEnabledProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> menu3DEnabledProperty = new ResettableValue<>();
    private final ResettableValue<Boolean> contextEngineEnabledProperty = new ResettableValue<>();

    /**
     * Wraps multiple {@link ResettableValue} properties so that they can be reset collectively.
     */
    private final ResettableGroup featureFlagsPropertiesGroup = new ResettableGroup(
            ledFeedbackEnabledProperty,
            zTouchEnabledProperty,
            audioSourceSwitchingEnabledProperty,
            menu3DEnabledProperty,
            contextEngineEnabledProperty);

    public final ValueQuery<Boolean> ledFeedbackEnabled = ledFeedbackEnabledProperty.query();
    /**
     * Named myTap, this query reads zTouchEnabledProperty, which getPropertyForFlag() maps from
     * MY_TAP.
     */
    public final ValueQuery<Boolean> myTap = zTouchEnabledProperty.query();
    public final ValueQuery<Boolean> audioSourceSwitchingEnabled = audioSourceSwitchingEnabledProperty.query();
    public final ValueQuery<Boolean> menu3DEnabled = menu3DEnabledProperty.query();
    public final ValueQuery<Boolean> contextEngineEnabled = contextEngineEnabledProperty.query();

    @Override
    public void reset() {
        featureFlagsPropertiesGroup.reset();
    }

    public void set(final FeatureFlags featureFlags) {

        // A feature absent from both lists keeps its previous value, so a message only overwrites
        // the features it names. A null message or list throws NullPointerException.
        for (final FeatureFlags.Feature featureFlag: featureFlags.enabledFeatures) {

            final ResettableValue<Boolean> resettable = getPropertyForFlag(featureFlag);
            if (resettable != null) {

                resettable.set(true);
            }
        }

        // Runs after the enabled loop, so a feature listed in both lists ends up false.
        for (final FeatureFlags.Feature featureFlag: featureFlags.disabledFeatures) {

            final ResettableValue<Boolean> resettable = getPropertyForFlag(featureFlag);
            if (resettable != null) {

                resettable.set(false);
            }
        }
    }

    private ResettableValue<Boolean> getPropertyForFlag(final FeatureFlags.Feature flag) {

        // A null flag throws NullPointerException at this switch, as it does for any switch on an
        // enum in Java.
        switch (flag) {
            case LED_FEEDBACK:
                return ledFeedbackEnabledProperty;
            case MY_TAP:
                return zTouchEnabledProperty;
            case AUDIO_SWITCHING:
                return audioSourceSwitchingEnabledProperty;
            case MENU_3D:
                return menu3DEnabledProperty;
            case CONTEXT_ENGINE:
                return contextEngineEnabledProperty;
            // A feature with no value here is logged and skipped by both loops in set(), leaving
            // the other values untouched.
            default:
                Timber.w("unknown flag for state: %s", flag);
                return null;
        }
    }
}
