/*
 * Binds the shared profile receiver to the A2DP profile settings.
 */
package com.rentenia.dash.lib.bluetooth;

public final class A2dpProfileReceiver extends BluetoothProfileReceiver {

    public A2dpProfileReceiver() {
        super(ProfileType.A2DP);
    }
}
