package com.rentenia.dash.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rentenia.dash.app.ui.adapter.viewHolder.ActivityTypeViewHolder;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.ActivityTypeClickListener;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.thedash.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

import java.util.List;

/**
 * An adapter for displaying a list of activity types.
 *
 */
public class ActivityTypeAdapter extends RecyclerView.Adapter {

    private final ActivityTypeClickListener listener;
    /**
     * Null until setTypes is called, which lets hasTypes tell "not loaded" apart from an empty
     * list.
     */
    private List<Integer> types;

    /**
     * Creates a new instance.
     * @param listener the click listener handed to the view holders.
     */
    public ActivityTypeAdapter(ActivityTypeClickListener listener) {
        this.listener = listener;

        // Stable ids use the type value itself, so the list must not contain duplicate types.
        setHasStableIds(true);
    }

    public boolean hasTypes() {
        return types != null;
    }

    public void setTypes(List<Integer> types) {
        // The list is held by reference and every row is refreshed.
        this.types = types;

        notifyDataSetChanged();
    }

    public ActivityTypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ActivityTypeViewHolder(inflater.inflate(R.layout.activity_home_list_entry, parent, false), listener);
    }

    public void bindTypeViewHolder(ActivityTypeViewHolder holder, int position) {
        // Reached only when getItemCount is above 0, so types is set.
        holder.bindType(types.get(position));
    }

    @Override
    public int getItemCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The activity type doubles as an id here
        return types.get(position);
    }

    /**
     * Observes changes to {@link DashBridge}'s activity features and refreshes the whole
     * data set when the activity features are updated.
     * @return a subscription to the observed changes on {@link DashBridge}.
     */
    public Subscription observeActivityTypes() {
        final DashBridge dashBridge = DashBridge.INSTANCE;

        return dashBridge.activity.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> notifyDataSetChanged());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypeViewHolder((ActivityTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent, viewType);
    }
}
