package com.rentenia.dash.lib.dash.peripheral.scan;

import android.bluetooth.BluetoothDevice;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceBinding;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

import d.f_2;

/**
 * App-wide relay for found device events from the Bluetooth adapter. Applicable data is
 * published; while the connection is lost, a found device is used to reconnect.
 */
public class DeviceFoundRelay implements ScanListener {

    /**
     * Static, so every relay instance and every publish call feed the same stream.
     */
    private static d.i.d_2<DeviceBinding, DeviceBinding> resultSubject = d.i.b_2.n();

    public static f_2<DeviceBinding> getResults() {
        return resultSubject.c();
    }

    public static void publish(DeviceBinding binding) {
        resultSubject.a_(binding);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, int majorVersion) {
        e.a.a_2.b("device found: %s", device);
        if(isReconnecting()){
            reconnectIfNeeded(device);
        } else {
            postFound(device, rssi, majorVersion);
        }

    }

    @Override
    public void onDeviceFoundWithData(BluetoothDevice device, int rssi, int majorVersion, int minorVersion, String firmwareVersion) {
        e.a.a_2.b("device found: %s", device);
        if(isReconnecting()){
            reconnectIfNeeded(device);
        } else {
            postFoundWithData(device, rssi, majorVersion, minorVersion, firmwareVersion);
        }
    }

    private boolean isReconnecting(){
        return DashBridge.INSTANCE.connectionState.state.getValue().state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST;
    }

    private void reconnectIfNeeded(BluetoothDevice device) {
        if(isReconnectTarget(device)) {
            // The command carries the stored DashDevice rather than the scanned BluetoothDevice,
            // which was only matched by address.
            DashBridge.INSTANCE.eventManager.post(new ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, DashBridge.INSTANCE.connectionState.device.getValue()));
        }
    }

    private boolean isReconnectTarget(BluetoothDevice device) {
        DashDevice targetDevice = DashBridge.INSTANCE.connectionState.device.getValue();
        // With no stored device, a lost connection never reconnects from scan results.
        if(targetDevice != null) {
            return device.getAddress().equals(targetDevice.getAddress());
        } else {
            e.a.a_2.e("in reconnect mode but connection state device is null");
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

    /**
     * Each result is paired with the signal strength of the advertisement it came from.
     */
    private void emit(DashDevice dashDevice, int rssi) {
        resultSubject.a_(new DeviceBinding(dashDevice, rssi));
    }
}
