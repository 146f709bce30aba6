/*
 * Watches the BLE device status together with the A2DP and HFP connection states. When the BLE
 * link to a device is reported lost while that same device is still connected over A2DP or HFP, it
 * submits a CONNECT_TO_DEVICE ServiceCommand for that device to the CommandDispatcher. The three
 * streams are joined with combineLatest and reduced to a device or null, and only non-null devices
 * reach the dispatcher. subscribe starts the watch and unsubscribe ends it, and both act on the
 * one stored subscription.
 */
package com.rentenia.dash.lib.dash.peripheral.control;

import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func3;

public final class BleConnectionStatusMonitor {

    private final CommandDispatcher eventManager;
    private final Observable<DeviceStatus> bleConnectionStatusObservable;
    private final Observable<ConnectionStatus.ConnectionState> a2dpConnectedObservable;
    private final Observable<ConnectionStatus.ConnectionState> hfpConnectedObservable;
    private Subscription statusSubscription;


    public BleConnectionStatusMonitor(CommandDispatcher eventManager,
                                      Observable<DeviceStatus> bleConnectionStatusObservable,
                                      Observable<ConnectionStatus.ConnectionState> a2dpConnectedObservable,
                                      Observable<ConnectionStatus.ConnectionState> hfpConnectedObservable) {

        this.eventManager = eventManager;
        this.bleConnectionStatusObservable = bleConnectionStatusObservable;
        this.a2dpConnectedObservable = a2dpConnectedObservable;
        this.hfpConnectedObservable = hfpConnectedObservable;
    }

    public final void subscribe() {

        // Hands the previous subscription (null on the first call) to RxUtils.unsubscribeAll
        // before replacing it, so repeated subscribe calls keep a single combined stream.
        RxUtils.unsubscribeAll(statusSubscription);

        // combineLatest emits nothing until each filtered source has produced a value. After that
        // it re-runs selectDevice whenever any source emits, using the latest value of the other
        // two. So a new A2DP or HFP state that arrives while the latest BLE status is still
        // connection-lost yields another connect request.
        statusSubscription = Observable
            .combineLatest(
                bleConnectionStatusObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                a2dpConnectedObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                hfpConnectedObservable.filter(RxUtils.NOT_NULL_PREDICATE),
                new Func3() {

                    @Override
                    public Object call(Object o, Object o2, Object o3) {
                        // The Func3 is raw, so the arguments arrive as Object and are cast back to
                        // the source element types in source order.
                        return selectDevice((DeviceStatus) o, (ConnectionStatus.ConnectionState) o2, (ConnectionStatus.ConnectionState) o3);
                    }

                    public final DashDevice selectDevice(DeviceStatus bleStatus,
                                                         ConnectionStatus.ConnectionState a2dpStateState,
                                                         ConnectionStatus.ConnectionState hfpState) {

                        boolean shouldConnect = false;

                        if (isConnectionLost(bleStatus)) {
                            // A lost status with no device gives a null address, which
                            // isConnectedToDevice rejects, so nothing is emitted.
                            String deviceAddress = bleStatus.device != null ? bleStatus.device.getAddress() : null;

                            boolean connectedToDevice = isConnectedToDevice(deviceAddress, a2dpStateState, hfpState);
                            if (connectedToDevice) {
                                shouldConnect = true;
                            }
                        }

                        // Null means no reconnect and is dropped by the filter below. Example:
                        // DEVICE_CONNECTION_LOST for a device with address X, A2DP Connected to X
                        // and HFP in any state gives that device. The same status with both
                        // profiles connected to another address gives null.
                        return shouldConnect ? bleStatus.device : null;
                    }
                })
            .filter(RxUtils.NOT_NULL_PREDICATE)
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    connectTo((DashDevice) o);
                }

                public final void connectTo(DashDevice device) {
                    eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, device));
                }
            });
    }


    /**
     * True only for a non-null address that equals the address of an A2DP or HFP state in the
     * Connected variant; either profile is enough.
     */
    private boolean isConnectedToDevice(String deviceAddress,
                                        ConnectionStatus.ConnectionState a2dpStateState,
                                        ConnectionStatus.ConnectionState hfpState) {

        return deviceAddress != null
            && (matchesDeviceAddress(deviceAddress, a2dpStateState)
                || matchesDeviceAddress(deviceAddress, hfpState));
    }


    private boolean matchesDeviceAddress(String deviceAddress, ConnectionStatus.ConnectionState connectionState) {
        // A state other than Connected fails the instanceof test first, so getDeviceAddress is
        // only read from Connected states.
        return connectionState instanceof ConnectionStatus.ConnectionState.Connected
            && deviceAddress.equals(((ConnectionStatus.ConnectionState.Connected) connectionState).getDeviceAddress());
    }


    private boolean isConnectionLost(DeviceStatus deviceStatus)
    {
        return deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST;
    }
    public final void unsubscribe() {
        RxUtils.unsubscribeAll(statusSubscription);
    }


}
