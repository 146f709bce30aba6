/*
 * Declares the receiving side of an authentication call that takes an app id, an API key and a
 * listener for the result. Stub unpacks transaction 1 and turns the listener binder into an
 * ApiKeyAuthenticationListener, so the result can be sent back later through that listener's
 * one-way call.
 */
package com.rentenia.dash.auth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApiKeyAuthenticator extends IInterface {

    void authenticate(String appId, String apiKey, ApiKeyAuthenticationListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ApiKeyAuthenticator {
        public Stub() {
            // Attaching itself under the descriptor lets in-process callers get this object back
            // from queryLocalInterface instead of a proxy.
            this.attachInterface(this, "com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticator");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticator");
                    return true;
                case 1:
                    data.enforceInterface("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticator");
                    // Arguments are read as appId, apiKey, then the listener binder; a null binder
                    // yields a null listener.
                    this.authenticate(data.readString(), data.readString(), ApiKeyAuthenticationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
