/*
 * Delivers AlexaState changes to a client over Binder, possibly across processes. The Proxy writes
 * the interface token and the state's constant name, then sends a one-way transaction. The Stub
 * verifies the token, maps the name back to the enum and calls onStateChanged. Because the name,
 * not the ordinal, crosses the boundary, reordering the enum's constants does not change what
 * arrives; renaming one does.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for Alexa state changes (addDeviceListener). AlexaServiceHelpers wraps an
 * AlexaStateListener in one of these.
 */
public interface DeviceListener extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements DeviceListener {
        public Stub() {
            // Without this attach, queryLocalInterface would find nothing and even in-process
            // callers would go through a Proxy and a Parcel.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static DeviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only a same-process binder yields a local object here; any other binder is wrapped
            // in a Proxy that forwards calls over transact.
            if (iin instanceof DeviceListener) {
                return (DeviceListener) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    // Throws SecurityException when the caller's interface token is not
                    // DESCRIPTOR, so a foreign parcel is never decoded as a state.
                    data.enforceInterface(DESCRIPTOR);
                    String stateName = data.readString();
                    // For example "THINKING" maps to AlexaState.THINKING and a null string to
                    // null; an unknown name makes valueOf throw IllegalArgumentException.
                    AlexaState state = stateName != null ? AlexaState.valueOf(stateName) : null;
                    this.onStateChanged(state);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DeviceListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStateChanged(AlexaState state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(state != null ? state.name() : null);
                    // FLAG_ONEWAY means the caller neither blocks on nor hears about the
                    // receiver's handling, which is why reply is null.
                    this.remote.transact(TRANSACTION_onStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * The Stub's switch matches on this value, so sender and receiver must compute the same
         * number.
         */
        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.DeviceListener";

    void onStateChanged(AlexaState state) throws RemoteException;
}
