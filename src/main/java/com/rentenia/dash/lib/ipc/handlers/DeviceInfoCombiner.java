/*
 * Combiner for Observable.combineLatest that joins a firmware version string and the current
 * device into one DeviceInformation message.
 */
package com.rentenia.dash.lib.ipc.handlers;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.sdk.message.DeviceInformation;

import rx.functions.Func2;

import kotlin.jvm.internal.Intrinsics;

final class DeviceInfoCombiner<T1, T2, R> implements Func2 {
    public static final DeviceInfoCombiner INSTANCE = new DeviceInfoCombiner();

    DeviceInfoCombiner() {
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return combineDeviceInfo((String) obj, (DashDevice) obj2);
    }

    /**
     * Argument order follows the combineLatest call: the version comes first, then the device. The
     * device, its name and the version are each checked for null, and any null throws. Model and
     * edition ids are turned into SDK enums by fromId.
     */
    public final DeviceInformation combineDeviceInfo(String fwVersion, DashDevice device) {
        Intrinsics.checkExpressionValueIsNotNull(device, "device");
        String deviceName = device.getName();
        Intrinsics.checkExpressionValueIsNotNull(deviceName, "device.name");
        Intrinsics.checkExpressionValueIsNotNull(fwVersion, "fwVersion");
        // The raw model and edition values are converted through fromId before being stored.
        DeviceInformation.DeviceModel deviceModel = DeviceInformation.DeviceModel.Companion.fromId(device.getModel());
        DeviceInformation.DeviceEdition deviceEdition = DeviceInformation.DeviceEdition.Companion.fromId(device.getEdition());
        return new DeviceInformation(deviceName, fwVersion, deviceModel, deviceEdition);
    }
}
