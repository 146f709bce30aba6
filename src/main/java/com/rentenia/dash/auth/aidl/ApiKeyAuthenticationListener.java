/*
 * Defines a one-way binder callback that carries two integers, an API level and an account type,
 * as the result of an authentication request. Stub decodes transaction 1 into onResult on the
 * receiving side. Proxy writes the same two ints in the same order on the sending side and does
 * not wait for a reply. Both sides check one descriptor string, so it must match at each end.
 */
package com.rentenia.dash.auth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApiKeyAuthenticationListener extends IInterface {

    void onResult(int apiLevel, int accountType) throws RemoteException;

    abstract class Stub extends Binder implements ApiKeyAuthenticationListener {

        /**
         * Returns null for a null binder, the local object when the binder yields one for this
         * descriptor, and otherwise a Proxy that forwards calls across processes.
         */
        public static ApiKeyAuthenticationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticationListener");
                return (iin != null && iin instanceof ApiKeyAuthenticationListener) ? (ApiKeyAuthenticationListener) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, android.os.Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticationListener");
                    return true;
                case 1:
                    data.enforceInterface("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticationListener");
                    // Reads apiLevel and then accountType, the order Proxy writes them; nothing
                    // goes into reply because the call is one-way.
                    this.onResult(data.readInt(), data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ApiKeyAuthenticationListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onResult(int apiLevel, int accountType) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.rentenia.dash.sdk.auth.AIDLApiKeyAuthenticationListener");
                    _data.writeInt(apiLevel);
                    _data.writeInt(accountType);
                    // With FLAG_ONEWAY and a null reply, the call returns without waiting for the
                    // receiver, and errors thrown on that side do not reach this caller.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
