/*
 * Receives scan hits and either publishes them as device bindings on a shared static subject or,
 * while the connection is lost, uses them only to reconnect. A hit becomes a DashDevice, with or
 * without firmware details depending on which listener method was called, paired with its RSSI. In
 * reconnect mode no binding is emitted; a hit whose address matches the stored connection device
 * triggers a connect request for that stored device.
 */
package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothDevice;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import rx.Observable;

/**
 * App-wide relay for found device events from the Bluetooth adapter. Applicable data is
 * published; while the connection is lost, a found device is used to reconnect.
 */
public class DeviceFoundRelay implements ScanListener {

    /**
     * Static and shared by all instances; as a PublishSubject it gives subscribers only the
     * bindings emitted after they subscribe.
     */
    private static rx.subjects.Subject<DeviceBinding, DeviceBinding> resultSubject = rx.subjects.PublishSubject.create();

    public static Observable<DeviceBinding> getResults() {
        return resultSubject.asObservable();
    }

    /**
     * Lets other code push bindings into the same stream that scan hits feed.
     */
    public static void publish(DeviceBinding binding) {
        resultSubject.onNext(binding);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, int majorVersion) {
        timber.log.Timber.d("device found: %s", device);
        if(isReconnecting()){
            reconnectIfNeeded(device);
        } else {
            postFound(device, rssi, majorVersion);
        }

    }

    @Override
    public void onDeviceFoundWithData(BluetoothDevice device, int rssi, int majorVersion, int minorVersion, String firmwareVersion) {
        timber.log.Timber.d("device found: %s", device);
        if(isReconnecting()){
            reconnectIfNeeded(device);
        } else {
            postFoundWithData(device, rssi, majorVersion, minorVersion, firmwareVersion);
        }
    }

    private boolean isReconnecting(){
        // Read fresh for each hit, so switching between publishing and reconnecting follows the
        // connection state at once.
        return DashBridge.INSTANCE.connectionState.state.get().state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST;
    }

    private void reconnectIfNeeded(BluetoothDevice device) {
        if(isReconnectTarget(device)) {
            DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, DashBridge.INSTANCE.connectionState.device.get()));
        }
    }

    /**
     * Addresses are compared as strings; without a stored device nothing reconnects.
     */
    private boolean isReconnectTarget(BluetoothDevice device) {
        DashDevice targetDevice = DashBridge.INSTANCE.connectionState.device.get();
        if(targetDevice != null) {
            return device.getAddress().equals(targetDevice.getAddress());
        } else {
            timber.log.Timber.e("in reconnect mode but connection state device is null");
            return false;
        }
    }

    private void postFound(BluetoothDevice device, int rssi, int majorVersion) {
        DashDevice dashDevice = DashDevice.create(device, device.getName(), majorVersion);
        emit(dashDevice, rssi);
    }

    private void postFoundWithData(BluetoothDevice device, int rssi, int majorVersion, int minorVersion, String firmwareVersion) {
        DashDevice dashDevice = DashDevice.createWithDetails(device, device.getName(), majorVersion, minorVersion, firmwareVersion);
        emit(dashDevice, rssi);
    }

    private void emit(DashDevice dashDevice, int rssi) {
        resultSubject.onNext(new DeviceBinding(dashDevice, rssi));
    }
}
