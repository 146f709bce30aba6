package com.rentenia.dash.app.state.education.model

import java.util.ArrayList

/**
 * Sealed, so a `when` over tiles is exhaustive only across the four subtypes declared here; adding
 * a subtype forces every such `when` to handle it. All subtypes are data classes, so two tiles are
 * equal when every field matches. For MultiTextOnlyPages this includes the contents of its mutable
 * ArrayList, so changing that list after construction changes its equality and hash.
 */
sealed class EducationTile {
    abstract val identifier: String
    abstract val visibleAfterNumberOfDays: Int
    abstract val educationGroup: EducationGroup
    /**
     * Every subtype defaults this to true, so a tile is non-consumable only when false is passed
     * explicitly.
     */
    abstract val consumable: Boolean
    abstract val titleStringResId: Int
    abstract val imageResId: Int
    abstract val backgroundColorResId: Int
    abstract val closeIconColorResId: Int
    abstract val dismissButtonTextResId: Int

    /**
     * A tile type that has a page with text and buttons to activate a feature directly on the tile
     */
    data class TextAndToggle(
        override val identifier: String,
        override val visibleAfterNumberOfDays: Int,
        override val educationGroup: EducationGroup,
        override val consumable: Boolean = true,
        override val titleStringResId: Int,
        override val imageResId: Int,
        override val backgroundColorResId: Int,
        override val closeIconColorResId: Int,
        override val dismissButtonTextResId: Int,

        val page: EducationTilePage,
        val toggle: EducationTileFeatureToggle,
        val primaryButtonTextResId: Int

    ): EducationTile()

    /**
     * A tile type that has a page with text the user can scroll. It also has buttons to open a link
     */
    data class TextAndLink(
        override val identifier: String,
        override val visibleAfterNumberOfDays: Int,
        override val educationGroup: EducationGroup,
        override val consumable: Boolean = true,
        override val titleStringResId: Int,
        override val imageResId: Int,
        override val backgroundColorResId: Int,
        override val closeIconColorResId: Int,
        override val dismissButtonTextResId: Int,

        val page: EducationTilePage,
        val link: EducationTileLink

    ): EducationTile()

    /**
     * A tile type that has a single page with text the user can scroll
     */
    data class SingleTextOnlyPage(
        override val identifier: String,
        override val visibleAfterNumberOfDays: Int,
        override val educationGroup: EducationGroup,
        override val consumable: Boolean = true,
        override val titleStringResId: Int,
        override val imageResId: Int,
        override val backgroundColorResId: Int,
        override val closeIconColorResId: Int,
        override val dismissButtonTextResId: Int,

        val page: EducationTilePage,

    ): EducationTile()

    /**
     * A tile type that has multiple text pages and a primary button
     */
    data class MultiTextOnlyPages(
        override val identifier: String,
        override val visibleAfterNumberOfDays: Int,
        override val educationGroup: EducationGroup,
        override val consumable: Boolean = true,
        override val titleStringResId: Int,
        override val imageResId: Int,
        override val backgroundColorResId: Int,
        override val closeIconColorResId: Int,
        override val dismissButtonTextResId: Int,

        val primaryButtonTextResId: Int,
        val pages: ArrayList<EducationTilePage>,

    ): EducationTile()
}
