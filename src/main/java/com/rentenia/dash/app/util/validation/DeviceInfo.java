/*
 * Gathers device and app details as strings. The serial number comes from the right-side system
 * info in DashBridge, the Android release and maker/model come from Build, and the edition,
 * firmware and model codes come from the DashDevice connected at call time. Each getter reads
 * shared DashBridge state afresh on each call. A missing serial gives "" and a missing device
 * field gives "N/A".
 */
package com.rentenia.dash.app.util.validation;

import android.os.Build;

import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.DashBridge;

public class DeviceInfo {

    public static String getSerialNumber(){

        // Stays empty when systemInfos or its right entry is absent or the serial value is null,
        // so callers get "" and never null.
        String sn = "";
        if (DashBridge.INSTANCE.systemInfos != null && DashBridge.INSTANCE.systemInfos.right != null){
            String value = DashBridge.INSTANCE.systemInfos.right.serialNumber.get();
            if (value != null)
                sn = value;
        }

        return sn;
    }

    public static String getAndroidVersion(){

       return  Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){

        // Joins maker and model with a single space, so maker "M" and model "X1" give "M X1".
        return String.format("%s %s",Build.MANUFACTURER,Build.MODEL);
    }

    public static String getDeviceType(){

        DashDevice dashDevice = DashBridge.INSTANCE.connectionState.device.get();

        String value = "N/A";
        if (dashDevice != null)
        {
            // Edition codes 0, 1 and 2 map to labels. Any other code, like a disconnected device,
            // leaves "N/A".
            switch (dashDevice.getEdition()) {
                case 0:
                    value = "st_dash";
                    break;
                case 1:
                    value = "st_dash_white";
                    break;
                case 2:
                    value = "st_starkey";
                    break;
            }
        }

        return value;
    }

    public static String getDeviceName(){

        DashDevice dashDevice = DashBridge.INSTANCE.connectionState.device.get();

        String value = "N/A";
        if (dashDevice != null)
        {
            // Yields the device's advertised firmware version string, or "N/A" when no device is
            // connected or that version is null.
            if (dashDevice.getAdvertisedFwVersion() != null)
                value = dashDevice.getAdvertisedFwVersion();
        }

        return value;
    }

    public static String getDeviceMode(){

        DashDevice dashDevice = DashBridge.INSTANCE.connectionState.device.get();

        String value = "N/A";
        if (dashDevice != null)
        {
            // Model 0 gives "st_normal" and 1 gives "st_pro". Any other code or no device leaves
            // "N/A".
            switch (dashDevice.getModel()) {
                case 0:
                    value = "st_normal";
                    break;
                case 1:
                    value = "st_pro";
                    break;
            }
        }

        return value;
    }

    public static String getAppVersion(){

        return "3.2.1115";
    }
}
