/*
 * Shows one device in the device-selection list as left and right images, a name and an optional
 * description, chosen by whether the device is a demo and by its edition number. bindDash keeps
 * the device in a field that the click handler, set up in the constructor, reads later. A tap
 * records the on-screen bounds and alpha of the image pair in a shared transition object, then
 * tells the listener which device was clicked.
 */
package com.rentenia.dash.app.ui.adapter.viewHolder;

import kotlin.Unit;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.adapter.DeviceAdapter;
import com.rentenia.dash.app.ui.transition.DashesTransition;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.thedash.app.R;

public class DashViewHolder extends RecyclerView.ViewHolder {
    final TextView label;
    final TextView description;

    final View dashesLayout;
    final ImageView leftDash;
    final ImageView rightDash;

    final DeviceAdapter.OnDeviceClickListener listener;

    /**
     * Set by bindDash and read by openDetail, so a row must be bound before its click is handled.
     */
    DashDevice dash;

    public DashViewHolder(View itemView, DeviceAdapter.OnDeviceClickListener listener) {
        super(itemView);

        this.listener = listener;
        label = itemView.findViewById(R.id.label);
        description = itemView.findViewById(R.id.description);

        dashesLayout = itemView.findViewById(R.id.dashes_layout);
        leftDash = itemView.findViewById(R.id.left_dash);
        rightDash = itemView.findViewById(R.id.right_dash);

        // The handler is set once here and reads the current dash field on each tap, so rebinding
        // a recycled row needs no new listener.
        itemView.setOnClickListener(view -> openDetail());
    }

    public void bindDash(DashDevice dash, int position) {
        this.dash = dash;

        // Demo devices are checked first and get the demo look whatever their edition.
        if (dash instanceof DemoDevice) {
            showDemo();
        } else {
            // The name falls back to the device address when it is null.
            String label = dash.getName() != null ? dash.getName() : dash.getAddress();
            int edition = dash.getEdition();
            // Editions 1 and 2 have their own look; 0 and any other value get the default look.
            switch (edition) {
                case 0: showDefaultEdition(label); break;
                case 1: showWhiteEdition(label); break;
                case 2: showStarkeyEdition(label); break;
                default:
                    showDefaultEdition(label); break;
            }
        }
    }

    private void showDemo() {
        leftDash.setImageResource(R.drawable.dash_left);
        rightDash.setImageResource(R.drawable.dash_right);

        label.setText(R.string.device_selection_dash_device_demo_name);
        description.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.whi_65_stateful_button));
        description.setText(R.string.device_selection_dash_device_demo_description);
        description.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only edition look that keeps the description visible, with its own text color.
     */
    private void showStarkeyEdition(String label) {
        leftDash.setImageResource(R.drawable.dash_starkey_left);
        rightDash.setImageResource(R.drawable.dash_starkey_right);

        this.label.setText(label);
        description.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.starkey_65_stateful_button));
        description.setText(R.string.device_selection_dash_device_starkey_description);
        description.setVisibility(View.VISIBLE);
    }

    private void showDefaultEdition(String label) {
        leftDash.setImageResource(R.drawable.dash_left);
        rightDash.setImageResource(R.drawable.dash_right);

        showLabel(label);
    }

    private void showWhiteEdition(String label) {
        leftDash.setImageResource(R.drawable.dash_left_white);
        rightDash.setImageResource(R.drawable.dash_right_white);

        showLabel(label);
    }

    /**
     * The description is hidden and its text cleared, so the default and white editions show just
     * the name.
     */
    private void showLabel(String label) {
        this.label.setText(label);
        description.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.whi_65_stateful_button));
        description.setText(R.string.device_selection_dash_device_starkey_description);
        description.setVisibility(View.GONE);
        description.setText(null);
    }

    private void openDetail() {
        // storeScreenBounds fills screenBounds from dashesLayout, and the result goes with the
        // current alpha into the transition.
        Rect screenBounds = new Rect();
        TransitionAnimations.storeScreenBounds(dashesLayout, screenBounds);

        final float alpha = dashesLayout.getAlpha();

        // Both battery levels start as EMPTY, and the device's edition is passed along with them.
        TransitionAnimations.dashesTransition = new DashesTransition(
                screenBounds, alpha,
                DashBatteryIndicator.BatteryLevel.EMPTY, DashBatteryIndicator.BatteryLevel.EMPTY,
                dash.getEdition(),
                null,
                TransitionAnimations.contentOffsetProvider,
                TransitionAnimations.batteryIndicatorProvider,
                () -> {
                    // When run, this callback hides the image pair but keeps its space in the
                    // layout. It returns Unit.INSTANCE as a Kotlin function must.
                    dashesLayout.setVisibility(View.INVISIBLE);
                    return Unit.INSTANCE;
                },
                null
        );
        // The transition is stored before the listener runs, so it is already in place while the
        // click is handled.
        listener.onDeviceClicked(dash);
    }
}
