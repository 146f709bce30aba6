/*
 * Base for activity history rows: each subclass binds one kind of ActivityHistoryAdapter item,
 * typed by I, through bindItem.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentenia.dash.app.ui.adapter.ActivityHistoryAdapter;

public abstract class ItemViewHolder<I extends ActivityHistoryAdapter.Item>
        extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(I item);
}
