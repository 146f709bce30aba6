/*
 * Passes a locale string from the service to a client over Binder, possibly across processes, in a
 * single one-way call. The Proxy writes the interface token and then the string. The Stub checks
 * the token, reads the string and hands it unchanged to onLocaleChanged. Nothing here parses or
 * validates the tag, and a null string arrives as null.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for locale changes (addSpeechListener). The locale arrives as a BCP 47 tag.
 */
public interface SettingsListener extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements SettingsListener {
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static SettingsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface yields an object only for a binder in this process; a remote one
            // is wrapped in a Proxy.
            if (iin instanceof SettingsListener) {
                return (SettingsListener) iin;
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
                case TRANSACTION_onLocaleChanged: {
                    // Throws SecurityException when the parcel's interface token is not
                    // DESCRIPTOR, before the locale is read.
                    data.enforceInterface(DESCRIPTOR);
                    String locale = data.readString();
                    this.onLocaleChanged(locale);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements SettingsListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLocaleChanged(String locale) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(locale);
                    // FLAG_ONEWAY means the caller does not wait for the receiver and any failure
                    // inside onLocaleChanged stays on the receiving side.
                    this.remote.transact(TRANSACTION_onLocaleChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }

        /**
         * The Stub dispatches on this value, so both processes must compute the same code.
         */
        static final int TRANSACTION_onLocaleChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.SettingsListener";

    void onLocaleChanged(String locale) throws RemoteException;
}
