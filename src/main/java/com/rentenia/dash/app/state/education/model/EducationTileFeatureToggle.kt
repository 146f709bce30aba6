/*
 * Models what an education tile toggle switches, as a sealed set of two kinds, each with a text
 * resource, an icon resource and a calibration flag.
 */
package com.rentenia.dash.app.state.education.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.rentenia.message.FeatureFlags

sealed class EducationTileFeatureToggle {
    @get:StringRes
    abstract val toggleStringResId: Int
    @get:DrawableRes
    abstract val toggleIconResId: Int
    abstract val requiresCalibration: Boolean

    data class TouchLock(
            override val toggleStringResId: Int,
            override val toggleIconResId: Int,
            override val requiresCalibration: Boolean = false
    ) : EducationTileFeatureToggle()

    /**
     * Unlike TouchLock, this names a FeatureFlags.Feature. Because it follows a defaulted
     * parameter, it must be passed by name when the default is kept.
     */
    data class Feature(
            override val toggleStringResId: Int,
            override val toggleIconResId: Int,
            override val requiresCalibration: Boolean = false,
            val featureFlag: FeatureFlags.Feature
    ) : EducationTileFeatureToggle()
}
