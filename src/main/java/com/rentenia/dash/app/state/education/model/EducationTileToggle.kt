/*
 * Pairs text, title and icon resource IDs with the EducationTileFeatureToggle, which carries its
 * own text and icon resources.
 */
package com.rentenia.dash.app.state.education.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

data class EducationTileToggle(
        @StringRes val textResId: Int,
        @StringRes val titleTextResId: Int,
        @DrawableRes val iconResId: Int,

        val featureToggle: EducationTileFeatureToggle
)
