/*
 * Describes an education tile link: a title that may be null and defaults to null, a required
 * button label and its action.
 */
package com.rentenia.dash.app.state.education.model

import android.support.annotation.StringRes

data class EducationTileLink(@StringRes val titleStringResId: Int? = null,
                             @StringRes val buttonStringResId: Int,
                             val action: EducationTileLinkAction)
