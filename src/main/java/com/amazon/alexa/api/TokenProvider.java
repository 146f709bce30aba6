/*
 * Declares a Binder interface with four calls that can be made on a token provider: start and stop
 * recording, sent one-way, and two blocking queries for its audio profile and wake-word state.
 * Stub.asInterface turns an IBinder into either the local Stub or a Proxy. Each Proxy method
 * writes DESCRIPTOR into a Parcel and transacts with its own code. The Stub's onTransact checks
 * the token, calls the matching abstract method and, for the queries, writes the result. The Proxy
 * reads each reply in exactly the order the Stub writes it: the exception header first, then the
 * value.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * External audio provider (requestToken registers one, sendText removes it by id). The service
 * asks it for its profile and wake-word state and starts and stops its recording.
 */
public interface TokenProvider extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements TokenProvider {
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object directly, without a
            // Proxy, when caller and provider share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static TokenProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local interface is only used when it really is a TokenProvider; otherwise the
            // binder is wrapped in a Proxy.
            if (iin instanceof TokenProvider) {
                return (TokenProvider) iin;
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
                case TRANSACTION_startRecording: {
                    // startRecording and stopRecording reach here through one-way transactions, so
                    // true is returned without writing a reply.
                    data.enforceInterface(DESCRIPTOR);
                    this.startRecording();
                    return true;
                }
                case TRANSACTION_stopRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopRecording();
                    return true;
                }
                case TRANSACTION_getAudioProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioProfile result = this.getAudioProfile();
                    // writeNoException must come before the value, because the Proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    // The enum crosses as its constant name, or as a null string for a null
                    // profile. The Proxy rebuilds it with valueOf, so both sides need an
                    // AudioProfile with the same constant names.
                    reply.writeString(result != null ? result.name() : null);
                    return true;
                }
                case TRANSACTION_isWakeWordEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isWakeWordEnabled();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; the Proxy treats
                    // any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Codes this switch doesn't handle go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TokenProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way: transact returns once the call is queued, so the caller is not told
                    // whether recording actually started, nor of an exception on the other side.
                    this.remote.transact(TRANSACTION_startRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stopRecording() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_stopRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public AudioProfile getAudioProfile() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call block until the Stub has written its reply into reply.
                    this.remote.transact(TRANSACTION_getAudioProfile, data, reply, 0);
                    // readException rethrows an exception the Stub side reported, before any value
                    // is read.
                    reply.readException();
                    String result = reply.readString();
                    // valueOf throws IllegalArgumentException for a name this side's AudioProfile
                    // lacks. A null string maps back to a null profile.
                    return result != null ? AudioProfile.valueOf(result) : null;
                } finally {
                    // Both parcels are recycled in finally, whether transact or a read throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isWakeWordEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_isWakeWordEnabled, data, reply, 0);
                    reply.readException();
                    // For example, a reply int of 1 yields true and 0 yields false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The four codes are numbered in sequence from FIRST_CALL_TRANSACTION, and both sides must
         * agree on them. Renumbering one changes which method the other side runs for it.
         */
        static final int TRANSACTION_startRecording = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopRecording = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAudioProfile = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isWakeWordEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.TokenProvider";

    void startRecording() throws RemoteException;
    void stopRecording() throws RemoteException;
    AudioProfile getAudioProfile() throws RemoteException;
    boolean isWakeWordEnabled() throws RemoteException;
}
