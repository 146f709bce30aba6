/*
 * A BluetoothProfileReceiver fixed to the HFP profile type.
 */
package com.rentenia.dash.lib.bluetooth;

public final class HfpScoProfile extends BluetoothProfileReceiver {
    public HfpScoProfile() {
        super(ProfileType.HFP);
    }
}
