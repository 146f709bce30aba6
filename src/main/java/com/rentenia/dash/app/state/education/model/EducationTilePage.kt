/*
 * Holds the resources for one education tile page. Headline, subline and body text are required,
 * while the image and animation resources may be null and default to null.
 */
package com.rentenia.dash.app.state.education.model

import android.support.annotation.DrawableRes
import android.support.annotation.RawRes
import android.support.annotation.StringRes

data class EducationTilePage(@DrawableRes val imageResId: Int? = null,
                             @RawRes val animationResId: Int? = null,
                             @StringRes val headlineStringResId: Int,
                             @StringRes val sublineStringResId: Int,
                             @StringRes val textStringResId: Int
)
