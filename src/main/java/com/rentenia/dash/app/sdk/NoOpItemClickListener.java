/*
 * A stateless, shared device-added listener whose callback ignores the device it is given, for use
 * where DeviceAdapter requires a listener but nothing should happen.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.app.ui.adapter.DeviceAdapter;
import com.rentenia.dash.lib.dash.DashDevice;

final class NoOpItemClickListener implements DeviceAdapter.OnDeviceAddedListener {
    public static final NoOpItemClickListener INSTANCE;

    @Override
    public final void onDeviceAdded(DashDevice it) {
    }

    private NoOpItemClickListener() {
    }

    static {
        INSTANCE = new NoOpItemClickListener();
    }
}
