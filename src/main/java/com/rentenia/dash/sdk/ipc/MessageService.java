/*
 * Defines the Binder interface of one message type: its enabled and busy flags, its current data
 * as a Bundle, a send request, a reset and registration of change listeners. MessageServiceStub is
 * the receiving side. A caller writes the interface token and the arguments into a Parcel, and
 * onTransact checks the token, unpacks the arguments, calls the abstract method the concrete
 * service implements and writes the result back. Bundles travel behind a 1 or 0 flag so that null
 * survives the trip. Registration carries a Binder reference that is wrapped into a
 * MessageTypeChangeListener.
 */
package com.rentenia.dash.sdk.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IPC interface of a message type service. Listeners can be registered to get notified about changes of the type.
 */
public interface MessageService extends IInterface {

  /**
   * Signals if this message type is enabled.
   */
  boolean isEnabled();

  /**
   * Signals if this message type is currently busy.
   */
  boolean isBusy();

  /**
   * Gets this message type's current content.
   */
  Bundle getData();

  /**
   * Prompts the service to send a request with the given data.
   */
  boolean sendMessage(Bundle bundle);

  /**
   * Prompts the service to reset itself.
   */
  void reset();

  void registerListener(MessageTypeChangeListener listener);

  /**
   * Subclasses supply the six interface methods; the stub only maps transaction codes to them and
   * marshals their arguments and results.
   */
  abstract class MessageServiceStub extends Binder implements MessageService {

    static final String DESCRIPTOR = "com.rentenia.dash.sdk.ipc.AIDLMessageType";

    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION, and onTransact dispatches on nothing
     * else, so the calling side has to use the same numbers.
     */
    static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_isBusy = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 5;

    public MessageServiceStub() {
      // Registers this object under DESCRIPTOR, so queryLocalInterface with that descriptor in the
      // same process returns it directly.
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case IBinder.INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_isEnabled: {
          // Rejects the call unless the caller wrote the matching interface token first.
          data.enforceInterface(DESCRIPTOR);
          boolean enabled = isEnabled();
          reply.writeNoException();
          // Booleans travel as an int: 1 for true, 0 for false.
          reply.writeInt(enabled ? 1 : 0);
          return true;
        }
        case TRANSACTION_isBusy: {
          data.enforceInterface(DESCRIPTOR);
          boolean busy = isBusy();
          reply.writeNoException();
          reply.writeInt(busy ? 1 : 0);
          return true;
        }
        case TRANSACTION_getData: {
          data.enforceInterface(DESCRIPTOR);
          Bundle bundle = getData();
          reply.writeNoException();
          if (bundle != null) {
            reply.writeInt(1);
            bundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_sendMessage: {
          data.enforceInterface(DESCRIPTOR);
          Bundle arg0;
          if (0 != data.readInt()) {
            arg0 = Bundle.CREATOR.createFromParcel(data);
          } else {
            arg0 = null;
          }
          boolean result = sendMessage(arg0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case TRANSACTION_registerListener: {
          data.enforceInterface(DESCRIPTOR);
          // A null binder gives a null listener; any other binder is wrapped by asInterface.
          registerListener(MessageTypeChangeListener.MessageTypeChangeListenerStub.asInterface(data.readStrongBinder()));
          return true;
        }
        case TRANSACTION_reset: {
          data.enforceInterface(DESCRIPTOR);
          reset();
          return true;
        }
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
