/*
 * Turns the touch contexts of one side into a flat RecyclerView list of section headers, dividers
 * and gesture rows. The list is built once in the constructor and never changes. Context, action
 * and gesture types are each resolved to display resources through TouchUiResourcesProvider, and
 * an entry whose resources can't be found is dropped. Each list entry carries its own view type,
 * which getItemViewType reports and which onCreateViewHolder and onBindViewHolder use to pick the
 * layout, holder and bind call.
 */
package com.rentenia.dash.app.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rentenia.dash.app.state.features.model.touchUI.TouchUIContext
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIFeature.TouchUISide
import com.rentenia.dash.app.state.features.model.touchUI.TouchUIGesture
import com.rentenia.dash.app.state.features.model.touchUI.matching.TouchUIActionPattern
import com.rentenia.dash.app.state.features.model.touchUI.matching.TouchUIContextPattern
import com.rentenia.dash.app.state.features.model.touchUI.matching.TouchUiResourcesProvider
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIActionResources
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIContextResources
import com.rentenia.dash.app.state.features.model.touchUI.resources.TouchUIGestureResources
import com.rentenia.thedash.app.R
import timber.log.Timber

class QuickstartListAdapter(touchUISide: TouchUISide, touchUIContexts: List<TouchUIContext>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are written into each BaseItem and returned from getItemViewType.
     * onCreateViewHolder rejects any other value.
     */
    companion object {
        val VIEW_TYPE_HEADER: Int = 1
        val VIEW_TYPE_DIVIDER: Int = 2
        val VIEW_TYPE_ITEM: Int = 0
    }

    private val items: List<BaseItem>

    /**
     * Built only here, so the list reflects the side and contexts given at construction and won't
     * change afterwards.
     */
    init {
        items = buildItems(touchUISide, touchUIContexts)
    }

    /**
     * NO_CONTEXT gestures are appended without a header. UNKNOWN contexts are skipped. Any other
     * context adds a header and its rows only if its resources resolve and at least one gesture
     * row survives. A divider goes before a header only when something is already in the list. For
     * example, NO_CONTEXT with two rows, then A with one row, B with none and C with two, gives:
     * row, row, divider, header A, row, divider, header C, row, row.
     */
    private fun buildItems(side: TouchUISide, contexts: List<TouchUIContext>): List<BaseItem> {
        val result = mutableListOf<BaseItem>()

        contexts.forEach {
            when (it.contextType) {
                TouchUIContext.TouchUIContextType.NO_CONTEXT -> {
                    val gestures = it.gestures
                    result.addAll(buildGestureItems(side, it.contextType, gestures))
                }
                TouchUIContext.TouchUIContextType.UNKNOWN -> {
                    Timber.d("Ignoring UNKNOWN TouchUIContext for side: $side")
                }
                else -> {
                    val touchUIContextResources: TouchUIContextResources? = TouchUiResourcesProvider.INSTANCE.getMatchingContextResources(TouchUIContextPattern(side, it.contextType))
                    if (touchUIContextResources != null) {
                        val gestures = it.gestures
                        val gestureItems = buildGestureItems(side, it.contextType, gestures)
                        // Empty groups are skipped entirely, so no header or divider appears
                        // without rows under it.
                        if (!gestureItems.isEmpty()) {
                            if (!result.isEmpty()) result.add(DividerItem())
                            result.add(HeaderItem(touchUIContextResources))
                            result.addAll(gestureItems)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * A row is kept only when both the action resources, matched on side, context type and action
     * type, and the gesture resources resolve. An UNKNOWN type or a null lookup result drops that
     * gesture. Input order is preserved.
     */
    private fun buildGestureItems(side: TouchUISide, contextType: TouchUIContext.TouchUIContextType, gestures: List<TouchUIGesture>): List<Item> {
        val result = mutableListOf<Item>()
        gestures.forEach {
            val actionResources: TouchUIActionResources? = if (it.actionType != TouchUIGesture.ActionType.UNKNOWN) {
                        TouchUiResourcesProvider.INSTANCE.getMatchingActionResources(TouchUIActionPattern(side, contextType, it.actionType))
                    } else {
                        Timber.d("Ignoring UNKNOWN ActionType for side: $side, contextType: $contextType and gesture: $it")
                        null
                    }

            val gestureResources: TouchUIGestureResources? = if (it.gestureType != TouchUIGesture.GestureType.UNKNOWN) {
                        TouchUiResourcesProvider.INSTANCE.getMatchingGestureResources(it.gestureType)
                    } else {
                        Timber.d("Ignoring UNKNOWN GestureType for side: $side, contextType: $contextType and gesture: $it")
                        null
                    }
            if (actionResources != null && gestureResources != null) {
                result.add(Item(actionResources, gestureResources))
            }
        }
        return result
    }

    /**
     * Reads the type stored in the item. This is what makes the casts in onBindViewHolder hold.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Any view type other than the three constants throws, which could only come from a type
        // outside the item classes below.
        when {
            viewType == VIEW_TYPE_ITEM -> {
                val itemView = inflater.inflate(R.layout.quickstart_list_item, parent, false)
                return GestureViewHolder(itemView);
            }
            viewType == VIEW_TYPE_HEADER -> {
                val itemView = inflater.inflate(R.layout.quickstart_list_item_header, parent, false)
                return HeaderViewHolder(itemView)
            }
            viewType == VIEW_TYPE_DIVIDER -> {
                val itemView = inflater.inflate(R.layout.quickstart_list_item_divider, parent, false)
                return DividerViewHolder(itemView)
            }
            else -> throw Exception("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemViewType comes from getItemViewType for the same position, so the cast of
        // items[position] matches the holder kind.
        when (holder.itemViewType) {
            VIEW_TYPE_ITEM -> {
                val gestureItem = (items[position] as Item)
                (holder as GestureViewHolder).bind(gestureItem)
            }
            VIEW_TYPE_HEADER -> {
                val headerItem = (items[position] as HeaderItem)
                (holder as HeaderViewHolder).bind(headerItem)
            }
            // Dividers carry no data, so there is nothing to bind.
            VIEW_TYPE_DIVIDER -> {
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each subclass passes its own fixed view type up to this base class.
     */
    private open class BaseItem(val viewType: Int) {}

    private class HeaderItem(val contextResources: TouchUIContextResources) : BaseItem(VIEW_TYPE_HEADER) {}

    private class DividerItem() : BaseItem(VIEW_TYPE_DIVIDER) {}

    private class Item(val actionResources: TouchUIActionResources, val gestureResources: TouchUIGestureResources) : BaseItem(VIEW_TYPE_ITEM) {}

    /**
     * The three views are looked up once, when the holder is created. Each lookup throws if
     * quickstart_list_item lacks the id.
     */
    private class GestureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val actionName: TextView
        private val gestureName: TextView
        private val gestureIcon: AppCompatImageView

        init {
            actionName = itemView.findViewById<TextView>(R.id.quickstart_action_name)!!
            gestureIcon = itemView.findViewById<AppCompatImageView>(R.id.quickstart_gesture_icon)!!
            gestureName = itemView.findViewById<TextView>(R.id.quickstart_gesture_name)!!
        }

        /**
         * Only resource ids are set here, so text and icons are resolved from the view's own
         * resources.
         */
        fun bind(item: Item) {
            actionName.setText(item.actionResources.actionStringResourceId)
            gestureIcon.setImageResource(item.gestureResources.gestureIconResourceId)
            gestureName.setText(item.gestureResources.gestureStringResourceId)
        }
    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerName: TextView
        private val headerIcon: ImageView

        /**
         * Throws if quickstart_list_item_header lacks either id.
         */
        init {
            headerName = itemView.findViewById<TextView>(R.id.quickstart_header_name)!!
            headerIcon = itemView.findViewById<ImageView>(R.id.quickstart_header_icon)!!
        }

        fun bind(headerItem: HeaderItem) {
            headerName.setText(headerItem.contextResources.nameStringResourceId)
            headerIcon.setImageResource(headerItem.contextResources.iconDrawableResourceId)
        }
    }

    /**
     * Holds the inflated divider view only; it is never bound.
     */
    private class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
