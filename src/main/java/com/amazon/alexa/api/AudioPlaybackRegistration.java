/*
 * Delivers AlexaPlaybackState changes to a client over Binder, possibly across processes. The
 * Proxy sends the enum as its constant name in a one-way transaction. The Stub checks the
 * interface token, turns the name back into the enum and calls onPlaybackStateChanged. Sending the
 * name rather than the ordinal keeps both sides in step as long as the constant names match, even
 * if their order differs. A null state travels as a null string and arrives as null.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for playback-state changes (addResultListener). AlexaServiceHelpers wraps an
 * AudioPlaybackListener in one of these.
 */
public interface AudioPlaybackRegistration extends IInterface {
    /**
     * Receiving side: subclass this and implement the callbacks. Laid out like
     * AlexaServicesInterface.Stub; void calls are one-way across processes.
     */
    abstract class Stub extends Binder implements AudioPlaybackRegistration {
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand back this very object when caller
            // and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static AudioPlaybackRegistration asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when the binder lives in this process;
            // otherwise a Proxy is built around the remote binder.
            if (iin instanceof AudioPlaybackRegistration) {
                return (AudioPlaybackRegistration) iin;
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
                case TRANSACTION_onPlaybackStateChanged: {
                    // Rejects a parcel written under a different interface token with
                    // SecurityException before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    String playbackStateName = data.readString();
                    // For example "STOPPABLE" becomes AlexaPlaybackState.STOPPABLE; a name with no
                    // matching constant makes valueOf throw IllegalArgumentException out of
                    // onTransact.
                    AlexaPlaybackState playbackState = playbackStateName != null ? AlexaPlaybackState.valueOf(playbackStateName) : null;
                    this.onPlaybackStateChanged(playbackState);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AudioPlaybackRegistration {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPlaybackStateChanged(AlexaPlaybackState playbackState) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(playbackState != null ? playbackState.name() : null);
                    // One-way, so no reply Parcel is passed and the sender does not wait for the
                    // receiver to handle the change.
                    this.remote.transact(TRANSACTION_onPlaybackStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }

        /**
         * Senders and receivers route by this number, so it must be the same on both sides of the
         * call.
         */
        static final int TRANSACTION_onPlaybackStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    }

    String DESCRIPTOR = "com.amazon.alexa.api.AudioPlaybackRegistration";

    void onPlaybackStateChanged(AlexaPlaybackState playbackState) throws RemoteException;
}
