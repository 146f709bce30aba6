/*
 * Binder interface through which a client reads a provider's info Bundle and gets the
 * MessageService for a given int type. The stub decodes each call, hands it to the abstract
 * methods and writes the result. A service is returned as a Binder reference that the client can
 * call directly.
 */
package com.rentenia.dash.sdk.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface MessageTypeProvider extends IInterface {

  Bundle getInfo();

  MessageService getService(int type);

  abstract class MessageTypeProviderStub extends Binder implements MessageTypeProvider {

    static final String DESCRIPTOR = "com.rentenia.dash.sdk.ipc.AIDLMessageTypeProvider";

    static final int TRANSACTION_getInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * getService takes the first transaction code and getInfo the second, whatever order they are
     * declared in; callers have to use the same values.
     */
    static final int TRANSACTION_getService = IBinder.FIRST_CALL_TRANSACTION;

    public MessageTypeProviderStub() {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

      switch (code) {

      case IBinder.INTERFACE_TRANSACTION: {
        reply.writeString(DESCRIPTOR);
        return true;
      }

      case TRANSACTION_getService: {
        data.enforceInterface(DESCRIPTOR);
        MessageService _result = getService(data
            .readInt());
        reply.writeNoException();
        // A null service is written as a null binder.
        reply.writeStrongBinder((_result != null) ? _result.asBinder() : null);
        return true;
      }

      case TRANSACTION_getInfo: {
        data.enforceInterface(DESCRIPTOR);
        Bundle _result = getInfo();
        reply.writeNoException();
        // The 1/0 flag lets the caller tell a null info Bundle from an empty one.
        if ((_result != null)) {
          reply.writeInt(1);
          _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
          reply.writeInt(0);
        }
        return true;
      }

      }

      // Codes not handled above fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }


}
