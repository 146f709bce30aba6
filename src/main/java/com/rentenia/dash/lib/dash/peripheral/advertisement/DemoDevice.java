/*
 * Placeholder device with a fixed address and name, published by ConnectionTimer and recognised by
 * isDemoDevice.
 */
package com.rentenia.dash.lib.dash.peripheral.advertisement;

import com.rentenia.dash.lib.dash.DashDevice;

public class DemoDevice extends DashDevice {
    public DemoDevice() {
        super("AA:AA:AA:AA:AA:AA", "Demo Mode", 0);
    }
}
