/*
 * Defines the callback that a message service uses to push a changed Bundle to a client. The stub
 * receives the single call on the client side and turns the Parcel back into a Bundle. The private
 * proxy wraps a remote Binder and sends the Bundle as a one-way transaction. asInterface chooses
 * between the two: a matching local object is returned as is, and any other binder is wrapped in a
 * proxy.
 */
package com.rentenia.dash.sdk.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface in order to get notified about message service changes. Client should implement it and register to service calling MessageService#registerListener(MessageTypeChangeListener)
 */
public interface MessageTypeChangeListener extends IInterface {
  void onMessageTypeChanged(Bundle Bundle) ;
  public abstract static class MessageTypeChangeListenerStub extends Binder implements MessageTypeChangeListener
  {
    private static final String DESCRIPTOR = "com.rentenia.dash.sdk.ipc.AIDLMessageTypeChangeListener";
    public MessageTypeChangeListenerStub()
    {
    }
    /**
     * A null binder returns null, so a missing listener passes through unchanged.
     */
    public static MessageTypeChangeListener asInterface(IBinder iBinder)
    {
      if(iBinder==null)
      {
        return null;
      }
      IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
      if(iInterface!=null && iInterface instanceof MessageTypeChangeListener)
      {
        return (MessageTypeChangeListener)iInterface;
      }
      return new MessageTypeChangeListenerProxy(iBinder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch(code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        // Writes nothing to reply, which matches the proxy's one-way send with no reply parcel.
        case TRANSACTION_onMessageTypeChanged:
        {
          data.enforceInterface(DESCRIPTOR);
          Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMessageTypeChanged(_arg0);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class MessageTypeChangeListenerProxy implements MessageTypeChangeListener
    {
      private IBinder remote;
      MessageTypeChangeListenerProxy(IBinder remote)
      {
        this.remote = remote;
      }
      public IBinder asBinder()
      {
        return remote;
      }
      public void onMessageTypeChanged(Bundle bundle)  {
        try {
          Parcel _data = Parcel.obtain();
          try {
            // The layout is the interface token, then a 1/0 presence flag, then the Bundle if
            // there is one; onTransact reads the fields in this same order.
            _data.writeInterfaceToken(DESCRIPTOR);
            if ((bundle!=null)) {
              _data.writeInt(1);
              bundle.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            // FLAG_ONEWAY makes transact return without waiting for the listener to run, and
            // nothing comes back.
            remote.transact(TRANSACTION_onMessageTypeChanged, _data, null, IBinder.FLAG_ONEWAY);
          }
          finally {
            // Recycled in finally, so the pooled Parcel is returned even when transact throws.
            _data.recycle();
          }
        }
        catch (RemoteException e) {
          // Rethrows the checked exception without declaring it
          throw sneakyThrow(e);
        }
      }

      /**
       * The cast to T is erased at runtime, so the original exception object is thrown unchanged.
       * The RuntimeException return type only lets the caller write throw; the method never
       * returns normally.
       */
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
    static final int TRANSACTION_onMessageTypeChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
