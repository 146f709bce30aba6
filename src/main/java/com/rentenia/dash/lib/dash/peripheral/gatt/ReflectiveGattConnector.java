/*
 * Opens a GATT connection to a BluetoothDevice, preferring the connectGatt overload that takes a
 * transport argument so it can ask for LE. That overload is found and called through reflection.
 * If the lookup fails, the call throws a caught exception, or the call returns null, connect falls
 * back to FrameworkGattConnector's plain connectGatt. Both paths pass autoConnect false and the
 * same callback hub. Implementing Func3 lets it serve as an RxJava function of (device, context,
 * callback).
 */
package com.rentenia.dash.lib.dash.peripheral.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.rentenia.dash.lib.dash.peripheral.control.callback.GattCallbackHub;

import rx.functions.Func3;
import timber.log.Timber;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveGattConnector implements Func3 {

    // Transport value passed to the connectGatt overload that takes a transport argument
    @SuppressLint("InlinedApi")
    static public final int transportLe = BluetoothDevice.TRANSPORT_LE;

    @Override
    public Object call(Object device, Object context, Object gattCallback) {
        // Casts each untyped argument in order, so a wrong type throws ClassCastException before
        // any connection attempt.
        return connect((BluetoothDevice) device, (Context) context, (GattCallbackHub) gattCallback);
    }

    public BluetoothGatt connect(BluetoothDevice device, Context context, GattCallbackHub gattCallback) {
        // A null here means either the reflective path hit one of its caught exceptions or the
        // invoked method itself returned null; both cases take the fallback.
        BluetoothGatt deviceGatt = connectReflectively(device, context, gattCallback);
        if (deviceGatt == null) {
            FrameworkGattConnector frameworkConnector = new FrameworkGattConnector();
            deviceGatt = frameworkConnector.connect(device, context, gattCallback);
        }
        return deviceGatt;
    }

    private BluetoothGatt connectReflectively(BluetoothDevice device, Context context, GattCallbackHub gattCallback) {
        String method = "connectGatt";
        try {
            // Looks up the public four-argument overload. On a platform without it,
            // NoSuchMethodException is logged and null sends connect to the fallback.
            Method pi = BluetoothDevice.class.getMethod(method,
                    Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            if (pi != null) {
                return (BluetoothGatt) pi.invoke(device, context, false, gattCallback, transportLe);
            }
        } catch (NoSuchMethodException e) {
            Timber.w("no such method exception: %s", method);
        } catch (InvocationTargetException e) {
            // An exception thrown inside connectGatt arrives wrapped in InvocationTargetException;
            // other runtime exceptions from invoke are not caught and reach the caller.
            Timber.w(e, "error in reflection call: %s", method);
        } catch (IllegalAccessException e) {
            Timber.w(e, "reflection connect is now illegal: %s", method);
        }
        return null;
    }

}
