/*
 * Starts one reconnect attempt to the last known device once settings are loaded, the peripheral
 * and database services are running, Bluetooth is on and the home fragment has started.
 * getSubscription waits for all five flags and then adds buildReconnectFlow to the shared
 * composite. That flow reads the first non-null connection state. If a last device is stored and
 * the link is down, it builds a DashDevice from saved settings and submits a connect command, but
 * only for supported, up-to-date firmware.
 */
package com.rentenia.dash.app.activity;

import android.bluetooth.BluetoothDevice;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.fw.FirmwareVersion;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class AutoReconnector implements ReleasableManager {

	private final ActivityContracts.View host;
	/**
	 * Holds the reconnect flow; release replaces it because an unsubscribed CompositeSubscription
	 * would immediately unsubscribe anything added to it later.
	 */
	private CompositeSubscription subscription;

	AutoReconnector(ActivityContracts.View host) {
		this.host = host;
		subscription = new CompositeSubscription();
	}

	@Override
	public Subscription getSubscription() {
		// Comparing with == Boolean.TRUE also treats a null flag as not ready, and take(1) makes
		// the reconnect start at most once per returned subscription.
		return Observable.combineLatest(
				AppState.APP_STATE.settings.isPersistedStorageFullyLoaded.observe(),
				AppState.APP_STATE.isPeripheralServiceStarted.observe(),
				AppState.APP_STATE.isDbServiceStarted.observe(),
				BluetoothMonitor.instance.getEnabledObservable().observe(),
				AppState.APP_STATE.isHomeFragmentStarted.observe(),
				(persisted, peripheral, db, enabled, home) -> (persisted == Boolean.TRUE && peripheral == Boolean.TRUE && db == Boolean.TRUE && enabled == Boolean.TRUE && home == Boolean.TRUE))
				.filter(readyForReconnect -> readyForReconnect)
				.take(1)
				.subscribe(readyForReconnect -> {
					subscription.add(buildReconnectFlow());
				});
	}

	@Override
	public void release() {
		RxUtils.unsubscribeAll(subscription);
		subscription = new CompositeSubscription();
	}

	private Subscription buildReconnectFlow() {
		// Only the first non-null state is examined, so a later disconnect does not start another
		// attempt.
		return DashBridge.INSTANCE.connectionState.state.observe()
				.filter(RxUtils.NOT_NULL_PREDICATE)
				.take(1)
				.filter(status -> hasLastConnectedDevice())
				.filter(this::isDisconnected)
				.map(status -> host.getConnectedDevice())
				.subscribe(this::forceReconnect);
	}

	private void forceReconnect(BluetoothDevice device) {
		timber.log.Timber.d("force reconnect to last known device");
		connectIfSupported(device);
	}

	private boolean hasLastConnectedDevice() {
		return AppState.APP_STATE.settings.lastConnectedDeviceAddress.get() != null;
	}

	private boolean isDisconnected(DeviceStatus status) {
		return status.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED ||
				status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST;
	}

	private void connectIfSupported(BluetoothDevice device) {
		DashDevice dashDevice = buildLastKnownDevice(device);
		FirmwareVersion firmwareVersion = new FirmwareVersion(dashDevice.getAdvertisedFwVersion());
		// Unsupported or outdated firmware ends here with no command sent and nothing logged.
		if(firmwareVersion.isSupportedUpToDateFirmware()) {
			DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.CONNECT_TO_DEVICE, dashDevice));
		}
	}

	private DashDevice buildLastKnownDevice(BluetoothDevice device) {
		String name = AppState.APP_STATE.settings.lastConnectedDeviceName.get();
		Integer edition = AppState.APP_STATE.settings.lastConnectedDeviceEdition.get();
		// A missing edition or model defaults to 0 and a missing name to an empty string; the
		// stored firmware is passed unchanged.
		int valEdition = (edition != null ? edition.intValue() : 0);
		Integer s = AppState.APP_STATE.settings.lastConnectedDeviceModel.get();
		int valModel = (s != null ? s.intValue() : 0);

		return DashDevice.createWithDetails(device, name == null ? "" : name, valEdition, valModel, AppState.APP_STATE.settings.lastConnectedFw.get());
	}
}
