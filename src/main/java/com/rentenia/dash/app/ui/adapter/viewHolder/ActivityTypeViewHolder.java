/*
 * Shows one selectable activity type as a tile with a tinted background, a background image, an
 * icon and a name, and passes taps to a listener with the type number. Whether the tile is enabled
 * depends on the shared activity state and on the connection state, both read at bind time.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentenia.message.ActivityState;
import com.rentenia.dash.app.ui.adapter.viewHolder.listeners.ActivityTypeClickListener;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.thedash.app.R;
import com.squareup.picasso.Picasso;

public class ActivityTypeViewHolder extends RecyclerView.ViewHolder {

    private final ActivityTypeClickListener listener;

    @BindView(R.id.background)
    ImageView backgroundImage;

    @BindView(com.zendesk.sdk.R.id.icon)
    ImageView icon;

    @BindView(R.id.label)
    TextView label;

    public ActivityTypeViewHolder(View itemView, ActivityTypeClickListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void bindType(int type) {
        // The state is read once per bind, so the tile does not change until it is bound again.
        // For example, while type 3 runs only the type-3 tile is enabled, and a null state
        // disables every tile.
        ActivityState activityState = DashBridge.INSTANCE.activity.get();
        // Selectable only if no other activity type is running and the Dash is connected
        boolean isActive = (activityState != null) && ((activityState.activityType == 0 || activityState.activityType == type)) && DashBridge.isConnectedAndBonded();
        itemView.setEnabled(isActive);

        itemView.setOnClickListener(view -> listener.onActivityTypeClick(type));
        // Disabled tiles get the type's base color at 10% alpha, and enabled tiles get it at full
        // alpha.
        itemView.setBackgroundColor(ActivityUtils.withAlpha(ActivityUtils.baseColor(itemView.getResources(), type), isActive ? 1f : .1f));
        Picasso.with(itemView.getContext())
                .load(ActivityUtils.activityBackground(type))
                .into(backgroundImage);

        icon.setImageResource(ActivityUtils.activityIcon(type));
        label.setText(ActivityUtils.sessionTypeName(type));
    }
}
