/*
 * Declares a Binder interface with a single call, onForceDisconnect, together with the two halves
 * that carry that call between processes. A caller holding an IBinder goes through
 * Stub.asInterface and gets back either the local Stub or a Proxy. Calling onForceDisconnect on a
 * Proxy writes the interface token into a Parcel and sends it one-way. On the receiving side, the
 * Stub's onTransact checks the token and runs the subclass's onForceDisconnect. Both sides must
 * agree on DESCRIPTOR and on the transaction code.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the service tells a client to disconnect (addStateListener).
 */
public interface StateListener extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements StateListener {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the binder lives in the same process, so no Proxy or Parcel is used
            // there.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static StateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns a plain IInterface, so the type is checked before the
            // cast. Anything else falls through to a Proxy.
            if (iin instanceof StateListener) {
                return (StateListener) iin;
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
                // Answers a caller asking which interface this binder serves; the reply is the
                // descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onForceDisconnect: {
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from DESCRIPTOR. Nothing is written to reply because the call is one-way.
                    data.enforceInterface(DESCRIPTOR);
                    this.onForceDisconnect();
                    return true;
                }
            }
            // Codes this switch doesn't handle go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements StateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onForceDisconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver. An exception thrown by the remote onForceDisconnect therefore
                    // never reaches this caller.
                    this.remote.transact(TRANSACTION_onForceDisconnect, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

        /**
         * Both sides must use the same value; FIRST_CALL_TRANSACTION is the lowest code open to
         * user calls.
         */
        static final int TRANSACTION_onForceDisconnect = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.StateListener";

    void onForceDisconnect() throws RemoteException;
}
