/*
 * Maps each DeviceStatus in the connection stream to the headphone label that
 * MimiSDKClient.getHeadphoneType computes, using one stateless shared instance as the Rx map step.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import rx.functions.Func1;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.DashDevice;

final class HeadphoneTypeMapper<T, R> implements Func1 {
    public static final HeadphoneTypeMapper INSTANCE = new HeadphoneTypeMapper();

    @Override
    public Object call(Object obj) {
        return toHeadphoneType((DeviceStatus) obj);
    }

    public final String toHeadphoneType(DeviceStatus dashConnectionStatus) {
        if (dashConnectionStatus != null) {
            DashDevice dashDevice = dashConnectionStatus.device;
            if (dashDevice != null) {
                String headphoneType = MimiSDKClient.getHeadphoneType(MimiSDKClient.INSTANCE, dashDevice);
                if (headphoneType != null) {
                    return headphoneType;
                }
            }
        }
        // No status, no device or no label all give the empty string, so the stream never emits
        // null.
        return "";
    }
}
