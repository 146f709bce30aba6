/*
 * A stateless, shared device-expired listener whose callback ignores the device it is given, for
 * use where DeviceAdapter requires this listener but nothing should happen.
 */
package com.rentenia.dash.app.sdk;

import com.rentenia.dash.app.ui.adapter.DeviceAdapter;
import com.rentenia.dash.lib.dash.DashDevice;

final class NoOpItemLongClickListener implements DeviceAdapter.OnDeviceExpiredListener {
    public static final NoOpItemLongClickListener INSTANCE;

    @Override
    public final void onDeviceExpired(DashDevice it) {
    }

    private NoOpItemLongClickListener() {
    }

    static {
        INSTANCE = new NoOpItemLongClickListener();
    }
}
