/*
 * Reports an account's login state over Binder, possibly across processes, through three calls
 * that carry no arguments. Each Proxy method writes only the interface token and picks its event
 * through the transaction code. The Stub checks the token and dispatches on that code to
 * onLoggedIn, onLoggedOut or onSignOut. Since the parcels carry no payload, the code alone tells
 * the three events apart. All three calls are one-way, so the sender learns nothing of how the
 * receiver handled them.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the account's login state (addErrorListener). The service replays the
 * known state on registration and reports every change.
 */
public interface ErrorListener extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements ErrorListener {
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object itself to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static ErrorListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface exists only in this process; a remote binder falls
            // through to a new Proxy.
            if (iin instanceof ErrorListener) {
                return (ErrorListener) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The transaction code is the only thing distinguishing the three events, since none
            // of them carries data beyond the token.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoggedIn: {
                    // Each case checks the token first, throwing SecurityException for a parcel
                    // written for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoggedIn();
                    return true;
                }
                case TRANSACTION_onLoggedOut: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLoggedOut();
                    return true;
                }
                case TRANSACTION_onSignOut: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSignOut();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which answers the standard
            // system transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ErrorListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLoggedIn() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way with a null reply: the call returns as soon as the transaction is
                    // sent.
                    this.remote.transact(TRANSACTION_onLoggedIn, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even if transact throws
                    // RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onLoggedOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onLoggedOut, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSignOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_onSignOut, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so onLoggedIn is 1, onLoggedOut 2 and onSignOut 3; swapping
         * two constants on one side only would deliver a sign-out as a logout or the reverse.
         */
        static final int TRANSACTION_onLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onLoggedOut = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSignOut = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.ErrorListener";

    void onLoggedIn() throws RemoteException;
    void onLoggedOut() throws RemoteException;
    void onSignOut() throws RemoteException;
}
