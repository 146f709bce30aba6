/*
 * Builds one ViewPager page per EducationTile, each showing the tile's title and image and, for
 * consumable tiles only, a tinted close icon. Each page is inflated and added to the container in
 * instantiateItem, which returns the view itself as the page key. destroyItem and isViewFromObject
 * rely on that key being the view. A single rounded-corners transformation is built once and
 * shared by every page's Picasso image load. Taps on the page and on the close icon go to the two
 * callbacks passed in.
 */
package com.rentenia.dash.app.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentenia.dash.app.state.education.model.EducationTile
import com.rentenia.dash.app.util.transform.RoundedCornersTransformation
import com.rentenia.thedash.app.R
import com.squareup.picasso.Picasso

class EducationTilePagerAdapter(
        resources: Resources,
        private val tiles: List<EducationTile>,
        private val onTileSelectedListener: (tile: EducationTile) -> Unit,
        private val onTileCloseIconClickedListener: (tile: EducationTile) -> Unit) : PagerAdapter() {

    /**
     * Created once in the constructor and reused by every page's image load.
     */
    private val tileImageTransformation = RoundedCornersTransformation(resources, 10, 0)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false, because the pager requires instantiateItem itself to
        // add the view, which happens further down.
        val itemView = inflater.inflate(R.layout.list_item_home_education_tile, container, false)
        val tile = tiles[position]

        itemView.homeTileListItemTitle.setText(tile.titleStringResId)

        // Only consumable tiles get a visible, tinted, clickable close icon. Other tiles hide it
        // with GONE, so it takes no layout space.
        if (tile.consumable) {
            itemView.closeIcon.visibility = View.VISIBLE
            val closeIcon = ContextCompat.getDrawable(container.context, R.drawable.ic_cross_black)
            closeIcon?.run {
                // Mutating the wrapped drawable keeps this tile's tint from leaking into other
                // users of the same cross drawable.
                val drawable = DrawableCompat.wrap(this).mutate()
                DrawableCompat.setTint(drawable, ContextCompat.getColor(container.context, tile.closeIconColorResId))
                drawable.invalidateSelf()
                itemView.closeIcon.setImageDrawable(drawable)
            }
            itemView.closeIcon.setOnClickListener {
                onTileCloseIconClickedListener.invoke(tile)
            }
        } else {
            // The listener is cleared along with hiding the icon, so a hidden icon never calls the
            // close callback.
            itemView.closeIcon.setOnClickListener(null)
            itemView.closeIcon.visibility = View.GONE
        }

        Picasso
                .with(itemView.homeTileListItemImage.context)
                .load(tile.imageResId)
                .centerCrop()
                .fit()
                .noFade()
                .transform(tileImageTransformation)
                .into(itemView.homeTileListItemImage)


        container.addView(itemView)
        itemView.setOnClickListener {
            onTileSelectedListener.invoke(tile)
        }
        // The view is returned as the page key, so destroyItem can cast it back to a View and
        // isViewFromObject can compare against it.
        return itemView
    }

    override fun getPageTitle(position: Int): CharSequence? = null

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Matches only the exact view that instantiateItem returned for the page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = tiles.size
}

// The views of list_item_home_education_tile, looked up by their ids.
private val View.homeTileListItemTitle: TextView get() = findViewById<TextView>(R.id.homeTileListItemTitle)!!
/**
 * Like the title lookup, this throws NullPointerException if the inflated layout lacks the id.
 */
private val View.homeTileListItemImage: ImageView get() = findViewById<ImageView>(R.id.homeTileListItemImage)!!
private val View.closeIcon: ImageView get() = findViewById<ImageView>(R.id.closeIcon)!!
