/*
 * Emits, for each device status, whether the connected bonded device needs a firmware update. A
 * disconnect or lost connection first resets the firmware register. A bonded status is paired with
 * the latest value from the name stream and checked once against the register. Any other status,
 * or a missing name, emits false. Because of `withLatestFrom`, statuses arriving before the name
 * stream's first value are dropped.
 */
package com.rentenia.dash.app.util;

import com.rentenia.dash.app.state.fw.FirmwareRegister;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

public class UpdateChecker {

	/**
	 * Pairs a bonded device with the latest string from the name stream.
	 */
	private static class DeviceAndName {

		final DashDevice device;
		final String name;

		private DeviceAndName(final DashDevice device, final String name) {
			this.device = device;
			this.name = name;
		}

	}

	private final FirmwareRegister firmwareRegister;
	private final Observable<DeviceStatus> deviceStates;
	private final Observable<String> deviceNames;

	public UpdateChecker(final FirmwareRegister firmwareRegister,
						 final Observable<DeviceStatus> deviceStates,
						 final Observable<String> deviceNames) {
		this.firmwareRegister = firmwareRegister;
		this.deviceStates = deviceStates;
		this.deviceNames = deviceNames;
	}

	/**
	 * Observe if the connected Dash device needs an update.
	 *
	 * @return emits true if an update is needed; false otherwise.
	 */
	public Observable<Boolean> observeUpdateNeeded() {

		//@formatter:off
		return deviceStates
				.doOnNext(this::resetOnDisconnect)
				.map(toBondedDevice())
				.withLatestFrom(deviceNames, combineDeviceAndName())
				.flatMap(nameOrAddress -> (nameOrAddress != null)
						? firmwareRegister.needsUpdate(toDeviceInfo(nameOrAddress)).take(1)
						: Observable.defer(() -> Observable.just(false)));
		//@formatter:on

	}

	/**
	 * Runs as a side effect before mapping, so the register is cleared before the false result for
	 * that status is emitted.
	 */
	private void resetOnDisconnect(final DeviceStatus deviceStatus) {
		if (deviceStatus != null &&
				(deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_DISCONNECTED
						|| deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST)) {
			firmwareRegister.reset();
		}
	}

	/**
	 * Only the bonded state yields a device. Every other state, or a null status, maps to null,
	 * which later becomes false.
	 */
	private Func1<DeviceStatus, DashDevice> toBondedDevice() {
		//@formatter:off
		return deviceStatus -> (deviceStatus != null &&
				deviceStatus.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) ?
					deviceStatus.device : null;
		//@formatter:on
	}

	/**
	 * Returns null if either part is missing, which the `flatMap` turns into false.
	 */
	private Func2<DashDevice, String, DeviceAndName> combineDeviceAndName() {
		//@formatter:off
		return (device,nameOrAddress) -> (device != null && nameOrAddress != null) ?
					new DeviceAndName(device, nameOrAddress) :
					null;
		//@formatter:on
	}

	/**
	 * Builds a new `DashDevice` from the bonded device's address, name, edition and model, with
	 * the streamed string as the fifth argument.
	 */
	private DashDevice toDeviceInfo(final DeviceAndName nameOrAddress) {
		return new DashDevice(nameOrAddress.device.getAddress(),
				nameOrAddress.device.getName(),
				nameOrAddress.device.getEdition(),
				nameOrAddress.device.getModel(),
				nameOrAddress.name);
	}
}
