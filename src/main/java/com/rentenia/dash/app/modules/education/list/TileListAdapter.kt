/*
 * Turns a flat list of education tiles into a RecyclerView list of three row kinds. A header row
 * appears wherever a tile's group differs from the previous tile's, a divider sits between
 * consecutive tiles of the same group, and every tile gets its own row. buildItems computes this
 * list once at construction. getItemViewType reports each entry's type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills tile and header rows and wires tile
 * clicks to the listener. All tile holders share one rounded-corner transformation for their
 * Picasso images.
 */
package com.rentenia.dash.app.modules.education.list

import android.content.Context
import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rentenia.dash.app.state.education.model.EducationGroup
import com.rentenia.dash.app.state.education.model.EducationTile
import com.rentenia.dash.app.util.transform.RoundedCornersTransformation
import com.rentenia.thedash.app.R
import com.squareup.picasso.Picasso

class TileListAdapter(
        resources: Resources,
        tiles: List<EducationTile>,
        private val onTileSelectedListener: (EducationTile) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val corners: Int = 10
        private const val margin: Int = 0
    }

    /**
     * Each subtype carries its own view type constant, which getItemViewType returns and
     * onCreateViewHolder switches on, so the three constants must stay distinct.
     */
    private sealed class ListItem(val viewType: Int) {

        companion object {
            const val TILE_ITEM_VIEW_TYPE = 0
            const val HEADER_ITEM_VIEW_TYPE = 1
            const val DIVIDER_ITEM_VIEW_TYPE = 2
        }

        data class Item(
                val tile: EducationTile
        ) : ListItem(TILE_ITEM_VIEW_TYPE)

        data class HeaderItem(
                @StringRes val titleStringResId: Int
        ) : ListItem(HEADER_ITEM_VIEW_TYPE)

        /**
         * A divider carries no data, so one shared instance serves every divider row.
         */
        object DividerItem: ListItem(DIVIDER_ITEM_VIEW_TYPE)
    }

    private class TileViewHolder(
            itemView: View,
            private val roundedCornersTransformation: RoundedCornersTransformation
    ) : ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.tileListTitle)!!
        private val imageView = itemView.findViewById<ImageView>(R.id.tileListImage)!!

        fun bind(tileListItem: ListItem.Item) {
            titleView.setText(tileListItem.tile.titleStringResId)
            Picasso.with(imageView.context)
                    .load(tileListItem.tile.imageResId)
                    .centerCrop()
                    .fit()
                    .noFade()
                    .transform(roundedCornersTransformation)
                    .into(imageView)
        }
    }

    private class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The cast requires the header layout's root to be an AppCompatTextView; any other root
         * type throws when the holder is created.
         */
        private val titleView = itemView as AppCompatTextView

        fun bind(headerItem: ListItem.HeaderItem) {
            titleView.setText(headerItem.titleStringResId)
        }
    }

    private class DividerViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Built once and never replaced, so showing a different tile list takes a new adapter.
     */
    private val items: List<ListItem> = buildItems(tiles)
    /**
     * This one transformation instance is passed to every TileViewHolder.
     */
    private val roundedCorners = RoundedCornersTransformation(resources, corners, margin)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Any view type other than the three constants ends in an exception.
         */
        return when (viewType) {
            ListItem.TILE_ITEM_VIEW_TYPE -> {
                TileViewHolder(
                        layoutInflater.inflate(R.layout.list_item_education_tile, parent, false),
                        roundedCorners
                )
            }

            ListItem.HEADER_ITEM_VIEW_TYPE -> {
                HeaderViewHolder(
                        layoutInflater.inflate(R.layout.list_item_education_tile_header, parent, false)
                )
            }

            ListItem.DIVIDER_ITEM_VIEW_TYPE -> {
                DividerViewHolder(
                        layoutInflater.inflate(R.layout.list_item_education_tile_divider, parent, false)
                )
            }

            else -> throw Exception("Invalid view type: $viewType")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ListItem.Item -> {
                // The listener is set again on every bind and replaces the one left from the
                // view's previous item, so a click always reports the tile bound now. Header and
                // divider views never get a listener, because recycled views are reused only for
                // the same view type.
                holder.itemView.setOnClickListener { onTileSelectedListener(item.tile) }
                (holder as? TileViewHolder)?.bind(item)
            }

            is ListItem.HeaderItem -> {
                (holder as? HeaderViewHolder)?.bind(item)
            }

            // Dividers have nothing to bind.
            ListItem.DividerItem -> {}
        }
    }

    /**
     * For tiles in groups A, A, B the result is Header(A), Item, Divider, Item, Header(B), Item,
     * which is six entries. Groups are compared with equals, and an empty tile list gives an empty
     * result. A group that reappears later, as in A, B, A, gets a second header.
     */
    private fun buildItems(tiles: List<EducationTile>): List<ListItem> {
        val result = mutableListOf<ListItem>()
        var lastSection: EducationGroup? = null
        for (tile in tiles) {
            if (tile.educationGroup != lastSection) {
                lastSection = tile.educationGroup
                // The header title is the subline of the first tile in the group. For
                // MultiTextOnlyPages it comes from the first page, and first() throws if that tile
                // has no pages.
                val headerTitleResId = when (tile) {
                    is EducationTile.SingleTextOnlyPage -> tile.page.sublineStringResId
                    is EducationTile.MultiTextOnlyPages -> tile.pages.first().sublineStringResId
                    is EducationTile.TextAndLink -> tile.page.sublineStringResId
                    is EducationTile.TextAndToggle -> tile.page.sublineStringResId
                }
                result.add(ListItem.HeaderItem(headerTitleResId))
            } else {
                result.add(ListItem.DividerItem)
            }
            result.add(ListItem.Item(tile))
        }
        return result
    }
}
