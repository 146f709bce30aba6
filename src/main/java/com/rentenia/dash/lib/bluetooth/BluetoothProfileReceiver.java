/*
 * Tracks whether one Bluetooth profile has a connected device and writes the result into a shared
 * ConnectionStatus. start stores the status and adapter through setup. It then asks for a one-off
 * profile proxy when the adapter already reports the profile connected, registers for the
 * profile's state-change broadcast, and subscribes to the adapter-enabled stream. The proxy
 * snapshot, each broadcast and each disabled signal all write the same status object; the proxy
 * and broadcasts both go through updateConnection. setup must run before any broadcast or listener
 * callback arrives, because the accessors throw while the state or adapter is unset.
 */
package com.rentenia.dash.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.peripheral.advertisement.BluetoothHelper;
import com.rentenia.dash.lib.util.RxUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BluetoothProfileReceiver extends BroadcastReceiver {
    /**
     * Set by setup; until then every read through the accessors throws instead of returning null.
     */
    private ConnectionStatus profileState;
    private BluetoothAdapter bluetoothAdapter;
    private final ProfileType params;

    /**
     * Answers the proxy request made in start: it reads the connected devices once and then hands
     * the proxy back.
     */
    private final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == getParams(BluetoothProfileReceiver.this).getProfile()) {
                // The snapshot is applied only while the status is still Unknown, so a state
                // already set by a broadcast is not overwritten by this query.
                if (Intrinsics.areEqual(getProfileState(BluetoothProfileReceiver.this).getStatus(), ConnectionStatus.ConnectionState.Unknown.INSTANCE) && proxy != null) {
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();
                    if (devices != null && !devices.isEmpty()) {
                        // Only the first connected device is reported; any further devices in the
                        // list are ignored.
                        BluetoothDevice device = (BluetoothDevice) kotlin.collections.CollectionsKt.first(devices);
                        if (device != null) {
                            dispatchConnection(BluetoothProfileReceiver.this, proxy.getConnectionState(device), device);
                        }
                    }
                }

                // Closing here, whether or not a device was found, makes the proxy a one-shot read
                // rather than a lasting binding.
                getBluetoothAdapter(BluetoothProfileReceiver.this).closeProfileProxy(profile, proxy);
            }

        }
    };

    public final void start(Context context, ConnectionStatus state, BluetoothMonitor bluetooth) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(bluetooth, "bluetooth");
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
        Intrinsics.checkExpressionValueIsNotNull(adapter, "PeripheralUtil.getBluetoothAdapter(context)");
        this.setup(state, adapter);
        BluetoothAdapter btAdapter = this.bluetoothAdapter;
        if (this.bluetoothAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btAdapter");
        }

        // 2 is the value updateConnection treats as connected; for any other state no proxy is
        // requested and the status waits for a broadcast.
        if (btAdapter.getProfileConnectionState(this.params.getProfile()) == 2) {
            btAdapter.getProfileProxy(context, this.serviceListener, this.params.getProfile());
        }

        context.registerReceiver(this, new IntentFilter(this.params.getBroadcastAction()));
        // A false value from the monitor marks the profile as disconnected
        bluetooth.getEnabledObservable().observe().filter((Func1) RxUtils.NOT_NULL_PREDICATE).filter((Func1) InvertBoolean.INSTANCE).subscribe((Action1) (new Action1() {
            @Override
            public void call(Object enabled) {
                getProfileState(BluetoothProfileReceiver.this).setStatus(ConnectionStatus.ConnectionState.Disconnected.INSTANCE);
            }
        }));
    }

    /**
     * Stores the state holder and adapter only; unlike start it registers nothing and subscribes
     * to nothing.
     */
    public final void setup(ConnectionStatus state, BluetoothAdapter btAdapter) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(btAdapter, "btAdapter");
        this.profileState = state;
        this.bluetoothAdapter = btAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (!Intrinsics.areEqual((Object) this.params.getBroadcastAction(), (Object) intent.getAction())) {
            Timber.d("received wrong intent in receiver, is " + intent.getAction());
        } else {
            // A broadcast without the state extra yields the default 0, which updateConnection
            // maps to Disconnected.
            int state = intent.getIntExtra(this.params.getBroadcastStateExtraKey(), this.params.getBroadcastStateExtraDefault());
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Broadcasts that carry no device are ignored and leave the status unchanged.
            if (device != null) {
                this.updateConnection(state, device);
            }
        }

    }

    /**
     * Maps a raw profile state to the shared status: 0 sets Disconnected, 2 sets Connected with
     * the device's name and address, and 1 or any other value leaves the status as it is. For
     * example, a broadcast with 1 changes nothing, and a later one with 2 for a device with no
     * address stores Connected(name, "").
     */
    private void updateConnection(int state, BluetoothDevice device) {
        switch (state) {
            case 0:
                ConnectionStatus disconnectedStatus = this.profileState;
                if (this.profileState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileState");
                }

                disconnectedStatus.setStatus(ConnectionStatus.ConnectionState.Disconnected.INSTANCE);
                break;
            case 1:
            default:
                break;
            case 2:
                ConnectionStatus connectedStatus = this.profileState;
                if (this.profileState == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileState");
                }

                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                // Connected rejects a null address, so a missing one becomes the empty string; a
                // null name is passed through.
                if (deviceAddress == null) {
                    deviceAddress = "";
                }

                connectedStatus.setStatus((ConnectionStatus.ConnectionState) (new ConnectionStatus.ConnectionState.Connected(deviceName, deviceAddress)));
                break;
        }

    }

    public BluetoothProfileReceiver(ProfileType params) {
        super();
        Intrinsics.checkParameterIsNotNull(params, "params");
        this.params = params;
    }

    /**
     * Per-profile constants: the profile id given to the adapter, the broadcast action to listen
     * for, the extra holding the new state, and the state assumed when that extra is absent.
     */
    public static enum ProfileType {
        A2DP(2, "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED", "android.bluetooth.profile.extra.STATE", 0),
        HFP(1, "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED", "android.bluetooth.profile.extra.STATE", 0);

        private final int profile;
        private final String broadcastAction;
        private final String broadcastStateExtraKey;
        private final int broadcastStateExtraDefault;

        public final int getProfile() {
            return this.profile;
        }

        public final String getBroadcastAction() {
            return this.broadcastAction;
        }

        public final String getBroadcastStateExtraKey() {
            return this.broadcastStateExtraKey;
        }

        public final int getBroadcastStateExtraDefault() {
            return this.broadcastStateExtraDefault;
        }

        ProfileType(int profile, String broadcastAction, String broadcastStateExtraKey, int broadcastStateExtraDefault) {
            Intrinsics.checkParameterIsNotNull(broadcastAction, "broadcastAction");
            Intrinsics.checkParameterIsNotNull(broadcastStateExtraKey, "broadcastStateExtraKey");
            this.profile = profile;
            this.broadcastAction = broadcastAction;
            this.broadcastStateExtraKey = broadcastStateExtraKey;
            this.broadcastStateExtraDefault = broadcastStateExtraDefault;
        }
    }

    /**
     * These static accessors let the anonymous listener and subscriber reach private state; the
     * ones that check for null throw when called before setup.
     */
    public static final ConnectionStatus getProfileState(BluetoothProfileReceiver receiver) {
        ConnectionStatus status = receiver.profileState;
        if (receiver.profileState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileState");
        }

        return status;
    }

    public static final void dispatchConnection(BluetoothProfileReceiver receiver, int state, BluetoothDevice device) {
        receiver.updateConnection(state, device);
    }

    public static final ProfileType getParams(BluetoothProfileReceiver receiver) {
        return receiver.params;
    }

    public static final BluetoothAdapter getBluetoothAdapter(BluetoothProfileReceiver receiver) {
        BluetoothAdapter adapter = receiver.bluetoothAdapter;
        if (receiver.bluetoothAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btAdapter");
        }

        return adapter;
    }

}
