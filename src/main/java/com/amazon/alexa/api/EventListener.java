/*
 * Sends player info card updates and removals to a client over Binder, possibly across processes.
 * onPlayerInfoCard packs the playback state as its constant name, a token string and a long
 * sequence number. onPlayerInfoCardRemoved packs only a token. The Stub checks the interface
 * token, unpacks the fields in the order they were written and dispatches on the transaction code.
 * Both calls are one-way, so the sender never waits for the receiver.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for player info cards (addEventListener). AlexaServiceHelpers wraps a
 * PlayerInfoCardListener in one of these.
 */
public interface EventListener extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements EventListener {
        public Stub() {
            // Attaching under DESCRIPTOR lets same-process callers get this object back from
            // asInterface instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static EventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only a binder living in this process answers queryLocalInterface; others get wrapped
            // in a Proxy.
            if (iin instanceof EventListener) {
                return (EventListener) iin;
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
                case TRANSACTION_onPlayerInfoCard: {
                    // Throws SecurityException before reading anything if the parcel was written
                    // under another interface token.
                    data.enforceInterface(DESCRIPTOR);
                    // Fields come out in exactly the Proxy's write order of state name, token,
                    // then sequence number; reading the long before the token would misalign every
                    // later read.
                    String playbackStateName = data.readString();
                    // For example "PAUSED" becomes AudioPlaybackState.PAUSED and a null string
                    // stays null; an unknown name makes valueOf throw IllegalArgumentException.
                    AudioPlaybackState playbackState = playbackStateName != null ? AudioPlaybackState.valueOf(playbackStateName) : null;
                    String token = data.readString();
                    long sequenceNumber = data.readLong();
                    this.onPlayerInfoCard(playbackState, token, sequenceNumber);
                    return true;
                }
                case TRANSACTION_onPlayerInfoCardRemoved: {
                    data.enforceInterface(DESCRIPTOR);
                    // A removal carries only the token, so the receiver must match it against a
                    // card it saw earlier.
                    String token = data.readString();
                    this.onPlayerInfoCardRemoved(token);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements EventListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPlayerInfoCard(AudioPlaybackState playbackState, String token, long sequenceNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The state goes as its name, so a null state is written as a null string and
                    // decoded back to null.
                    data.writeString(playbackState != null ? playbackState.name() : null);
                    data.writeString(token);
                    data.writeLong(sequenceNumber);
                    // One-way with no reply Parcel: the call returns once sent and learns nothing
                    // of the receiver's outcome.
                    this.remote.transact(TRANSACTION_onPlayerInfoCard, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onPlayerInfoCardRemoved(String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(token);
                    this.remote.transact(TRANSACTION_onPlayerInfoCardRemoved, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so a card update is code 1 and a removal code 2; both sides
         * must agree or a removal parcel would be read as an update.
         */
        static final int TRANSACTION_onPlayerInfoCard = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onPlayerInfoCardRemoved = IBinder.FIRST_CALL_TRANSACTION + 1;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.EventListener";

    void onPlayerInfoCard(AudioPlaybackState playbackState, String token, long sequenceNumber) throws RemoteException;
    void onPlayerInfoCardRemoved(String token) throws RemoteException;
}
