/*
 * Builds one page view per education tile page for a view pager. Each page gets its headline,
 * subline and text from string resources, plus either an image loaded with Picasso or a looping
 * Lottie animation. instantiateItem inflates the page, adds it to the container and returns the
 * view itself as the page key; isViewFromObject compares against that key and destroyItem removes
 * it. For animations, a nested delegate maps the animation's image asset file names to app
 * drawables and decodes them with the container's resources.
 */
package com.rentenia.dash.app.modules.education.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.rentenia.dash.app.state.education.model.EducationTilePage
import com.rentenia.thedash.app.R
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

class TilePagerAdapter(
        private val tilePages: List<EducationTilePage>
) : PagerAdapter() {

    /**
     * The key handed out by instantiateItem is the page view itself, so a view matches only the
     * key that is its own instance.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return tilePages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val tilePage = tilePages[position]
        // Inflating with attachToRoot false leaves adding the view to the explicit addView below;
        // attaching here as well would give the view a parent twice.
        val view = inflater.inflate(R.layout.tile_detail_page, container, false)
        view.tileHeadline.setText(tilePage.headlineStringResId)
        view.tileSubline.setText(tilePage.sublineStringResId)
        view.tileText.setText(tilePage.textStringResId)
        // The image takes precedence: when both ids are set only the image is shown. When neither
        // is set, both views keep whatever visibility the layout gives them.
        when {
            tilePage.imageResId != null ->
                with(view.tileImage) {
                    visibility = View.VISIBLE
                    Picasso.with(view.tileImage.context)
                            .load(tilePage.imageResId).centerCrop().fit().noFade().into(view.tileImage)
                }
            tilePage.animationResId != null ->
                with(view.tileAnimation) {
                    visibility = View.VISIBLE
                    view.tileAnimation.loop(true)
                    view.tileAnimation.enableMergePathsForKitKatAndAbove(true)
                    view.tileAnimation.setAnimation(tilePage.animationResId)
                    // The delegate supplies the bitmaps for image assets the animation refers to
                    // by file name, taking them from app drawables.
                    view.tileAnimation.setImageAssetDelegate(TileAssetDelegate(tilePage, container))
                }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view returned by instantiateItem, so casting it back removes exactly
        // that page.
        container.removeView(`object` as View)
    }

    private class TileAssetDelegate(
            private val page: EducationTilePage,
            private val group: ViewGroup
    ) : ImageAssetDelegate {
        override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
            // Only these two asset names are mapped; any other name yields null and no bitmap is
            // decoded for it.
            val resId: Int? = when (asset.fileName) {
                "lottie_asset_dash_left.png" -> R.drawable.lottie_asset_dash_left
                "lottie_asset_dash_right.png" -> R.drawable.lottie_asset_dash_right
                else -> null
            }

            // Decodes with the container's resources, so the bitmap follows that context's
            // density.
            return if (resId != null) BitmapFactory.decodeResource(group.resources, resId) else null
        }
    }
}

// The views of R.layout.tile_detail_page, looked up by id.
private val View.tileHeadline: TextView get() = findViewById<TextView>(R.id.tileHeadline)!!
private val View.tileSubline: TextView get() = findViewById<TextView>(R.id.tileSubline)!!
private val View.tileText: TextView get() = findViewById<TextView>(R.id.tileText)!!
private val View.tileImage: ImageView get() = findViewById<ImageView>(R.id.tileImage)!!
private val View.tileAnimation: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.tileAnimation)!!
