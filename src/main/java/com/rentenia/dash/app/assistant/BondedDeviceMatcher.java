/*
 * Combines the HFP state, the A2DP state and the device status into one boolean, used as the
 * audio-connected signal.
 */
package com.rentenia.dash.app.assistant;

import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.DeviceStatus;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func3;

final class BondedDeviceMatcher<T1, T2, T3, R> implements Func3<T1, T2, T3, R> {
    public static final BondedDeviceMatcher INSTANCE = new BondedDeviceMatcher();

    // True when HFP and A2DP are connected to the same address as the bonded device.
    public final boolean isBondedMatch(ConnectionStatus.ConnectionState hfpState, ConnectionStatus.ConnectionState a2dpState, DeviceStatus deviceStatus) {
        // Every condition must hold: both profiles Connected, device state
        // DEVICE_CONNECTED_BONDED, and the HFP address equal to both the A2DP address and the
        // device address. For example, HFP and A2DP at the same address with a bonded device at
        // that address gives true; the same bonded device at a different address gives false. A
        // null device is compared as a null address.
        if (hfpState instanceof ConnectionStatus.ConnectionState.Connected &&
                a2dpState instanceof ConnectionStatus.ConnectionState.Connected &&
                deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED &&
                Intrinsics.areEqual(((ConnectionStatus.ConnectionState.Connected) hfpState).getDeviceAddress(), ((ConnectionStatus.ConnectionState.Connected) a2dpState).getDeviceAddress()) &&
                Intrinsics.areEqual(((ConnectionStatus.ConnectionState.Connected) hfpState).getDeviceAddress(), deviceStatus.device != null ? deviceStatus.device.getAddress() : null)) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final R call(Object o, Object o1, Object o2) {
        return (R) Boolean.valueOf(isBondedMatch((ConnectionStatus.ConnectionState) o, (ConnectionStatus.ConnectionState) o1, (DeviceStatus) o2));
    }
}
