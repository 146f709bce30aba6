/*
 * Carries a control interface for a voice service across Android Binder so a client process can
 * drive it and subscribe to its callbacks. A caller gets an implementation from Stub.asInterface.
 * In another process that is a Proxy, which packs each call's arguments into a Parcel and sends it
 * under a numeric transaction code. In the service, Stub.onTransact reads the arguments back in
 * the same order and invokes the matching abstract method. Nearly every call is one-way. Only
 * requestToken, getState and getSkills wait for a reply, which carries an exception status and
 * then the result. Both sides must agree on DESCRIPTOR, the transaction codes and the field order.
 */
package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

/**
 * Every one of the 36 methods takes an Account as its first argument, and each can fail with
 * RemoteException when the call crosses processes. Implementations normally extend Stub rather
 * than implementing this interface directly.
 */
public interface AlexaServicesInterface extends IInterface {
    /**
     * Base class for the service side. A subclass supplies the 36 methods, and Binder routes
     * incoming transactions to onTransact on Binder threads. Implementations may therefore be
     * entered from several threads at once.
     */
    abstract class Stub extends Binder implements AlexaServicesInterface {

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface on this binder
         * return the object itself. That is how asInterface takes its same-process shortcut.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Turns a raw binder into a usable interface. A null binder yields null, and a binder
         * living in this process yields the real implementation. Anything else gets wrapped in a
         * Proxy.
         */
        public static AlexaServicesInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            
            // Returns a non-null value only when the binder is a local object attached under the
            // same descriptor. Calls then become direct Java calls with no parceling or Binder
            // threads involved.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AlexaServicesInterface) {
                return (AlexaServicesInterface)iin;
            }
            
            // The binder belongs to another process, or to an object registered under a different
            // descriptor. Every call will be marshalled through transact.
            return new Stub.Proxy(obj);
        }
        
        /**
         * The Stub is itself the Binder object, so the service hands out this instance, for
         * example from a bound service, and clients feed it to asInterface.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming transaction by code. Each branch must read fields in exactly the
         * order the matching Proxy method wrote them, or later reads will see the wrong bytes.
         * Returning true tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework query for the interface name. It needs no token check because the
                // caller does not yet know which interface it is talking to.
                case INTERFACE_TRANSACTION :
                {
                    reply.writeString(DESCRIPTOR);
                    return true;   
                }
                case TRANSACTION_connect :
                {
                    // Checks that the parcel starts with the token Proxy wrote via
                    // writeInterfaceToken. A parcel built for a different interface is rejected
                    // with an exception before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    // An int flag precedes every Account. Non-zero means an Account follows and is
                    // rebuilt from the parcel, and zero stands for a null Account with nothing
                    // more to read.
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    // One-way call: nothing is written to reply, and the Proxy passes no reply
                    // parcel for this code. Anything the implementation throws therefore never
                    // reaches the caller.
                    this.connect(account);
                    return true;  
                }
                case TRANSACTION_disconnect :
                {
                    // Same layout as connect: token, then the Account flag and optional Account,
                    // then nothing else.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.disconnect(account);
                    return true;
                }
                case TRANSACTION_setEnabled :
                {
                    // Layout is token, Account flag with optional Account, then one int for the
                    // boolean.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    boolean isEnabled;
                    // Any non-zero value counts as true. The Proxy writes 1 or 0, so
                    // setEnabled(null, true) arrives as the ints 0 then 1, giving account null and
                    // isEnabled true.
                    isEnabled = (0 != data.readInt());
                    this.setEnabled(account, isEnabled);
                    return true;
                }
                case TRANSACTION_sendText :
                {
                    // Layout is token, Account flag with optional Account, then a string.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    java.lang.String utterance;
                    // A null string written by the Proxy reads back as null, so the implementation
                    // must accept a null utterance.
                    utterance = data.readString();
                    this.sendText(account, utterance);
                    return true;
                }
                case TRANSACTION_sendFile :
                {
                    // The most complex layout: token, Account flag with optional Account, the
                    // boundary string, then a second flag with an optional file descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    java.lang.String boundary;
                    // The boundary string must be read before the descriptor flag because the
                    // Proxy writes it in that position.
                    boundary = data.readString();
                    android.os.ParcelFileDescriptor content;
                    // The descriptor carries the same presence flag scheme as Account. Zero leaves
                    // content null, so the implementation must handle a call with no file.
                    if (0 != data.readInt()) {
                        content = android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    } else {
                        content = null;
                    }
                    this.sendFile(account, boundary, content);
                    return true;
                }
                case TRANSACTION_addDeviceListener :
                {
                    // Listener registrations carry the callback as a binder after the Account. The
                    // service can later call back into the client process through it.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.DeviceListener listener;
                    // The client's listener object becomes a usable interface here. Across
                    // processes that is a proxy back to the client.
                    listener = DeviceListener.Stub.asInterface(data.readStrongBinder());
                    this.addDeviceListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeDeviceListener :
                {
                    // Removal sends the same binder the client registered. Matching it against an
                    // earlier registration is left to the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.DeviceListener listener;
                    listener = DeviceListener.Stub.asInterface(data.readStrongBinder());
                    this.removeDeviceListener(account, listener);
                    return true;
                }
                case TRANSACTION_addMediaListener :
                {
                    // Media listener registration follows the shared listener layout: token,
                    // Account flag and optional Account, then a strong binder.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.MediaListener listener;
                    // Converts the binder the client wrote into a MediaListener.
                    listener = (com.amazon.alexa.api.MediaListener.Stub.asInterface(data.readStrongBinder()));
                    this.addMediaListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeMediaListener :
                {
                    // Mirror of the media registration branch. It reads the same three fields and
                    // hands the listener to removeMediaListener.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.MediaListener listener;
                    listener = (com.amazon.alexa.api.MediaListener.Stub.asInterface(data.readStrongBinder()));
                    this.removeMediaListener(account, listener);
                    return true;
                }
                case TRANSACTION_cancelText :
                {
                    // Same layout as sendText, with a string after the Account, but dispatched to
                    // cancelText under its own code.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    java.lang.String utterance;
                    // As with sendText, a null string from the caller arrives here as null.
                    utterance = data.readString();
                    this.cancelText(account, utterance);
                    return true;
                }
                case TRANSACTION_pause :
                {
                    // pause, resume, stop, reset, mute and unmute carry only the Account. Their
                    // branches differ solely in which method they invoke.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.pause(account);
                    return true;
                }
                case TRANSACTION_resume :
                {
                    // Account-only one-way call for resume.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.resume(account);
                    return true;
                }
                case TRANSACTION_stop :
                {
                    // Account-only one-way call for stop.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.stop(account);
                    return true;
                }
                case TRANSACTION_reset :
                {
                    // Account-only one-way call for reset.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.reset(account);
                    return true;
                }
                case TRANSACTION_mute :
                {
                    // Account-only one-way call for mute.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.mute(account);
                    return true;
                }
                case TRANSACTION_unmute :
                {
                    // Account-only one-way call for unmute.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.unmute(account);
                    return true;
                }
                case TRANSACTION_addResultListener :
                {
                    // Registers a callback of type AudioPlaybackRegistration under the
                    // addResultListener code. The binder is converted with that type's Stub.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.AudioPlaybackRegistration listener;
                    // Converts the received binder with the AudioPlaybackRegistration Stub, since
                    // that is the type the Proxy's listener parameter has.
                    listener = (com.amazon.alexa.api.AudioPlaybackRegistration.Stub.asInterface(data.readStrongBinder()));
                    this.addResultListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeResultListener :
                {
                    // Counterpart of addResultListener, reading the same fields in the same order.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.AudioPlaybackRegistration listener;
                    listener = (com.amazon.alexa.api.AudioPlaybackRegistration.Stub.asInterface(data.readStrongBinder()));
                    this.removeResultListener(account, listener);
                    return true;
                }
                case TRANSACTION_requestToken :
                {
                    // One of the three two-way calls. The caller blocks in transact until this
                    // branch fills reply.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.TokenProvider provider;
                    // The provider arrives as a binder, so the service can call back into the
                    // requesting process while it handles this call.
                    provider = (com.amazon.alexa.api.TokenProvider.Stub.asInterface(data.readStrongBinder()));
                    // An exception thrown here escapes onTransact before writeNoException runs,
                    // and Binder reports it to the caller instead of a result.
                    java.lang.String result = this.requestToken(account, provider);
                    // Writes the no-exception status that Proxy.readException consumes first.
                    // Without it the caller would misread the string as a status header.
                    reply.writeNoException();
                    // The string follows the status. It may be null, and the Proxy reads it back
                    // as null.
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getState :
                {
                    // Two-way call whose request holds only the Account flag and optional Account.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    // The returned string is passed back unchanged, and a null result reaches the
                    // caller as null.
                    java.lang.String result = this.getState(account);
                    // Status first, then the result, in the order Proxy.getState reads them.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSkills :
                {
                    // Two-way call returning a list of strings, with the same request layout as
                    // getState.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    // The List returned by the implementation is written element by element, so
                    // the caller receives a new list rather than this object.
                    List<String> result = this.getSkills(account);
                    reply.writeNoException();
                    // Writes the list's size and then each string. A null list is encoded so that
                    // the caller's createStringArrayList returns null.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_addSpeechListener :
                {
                    // Registers a SettingsListener under the addSpeechListener code. The listener
                    // type and the method name differ, so keep the Proxy side in step when
                    // changing either.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.SettingsListener listener;
                    // The binder is converted with SettingsListener's Stub to match the parameter
                    // type of addSpeechListener.
                    listener = (com.amazon.alexa.api.SettingsListener.Stub.asInterface(data.readStrongBinder()));
                    this.addSpeechListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeSpeechListener :
                {
                    // Counterpart of addSpeechListener, also typed SettingsListener.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.SettingsListener listener;
                    listener = (com.amazon.alexa.api.SettingsListener.Stub.asInterface(data.readStrongBinder()));
                    this.removeSpeechListener(account, listener);
                    return true;
                }
                case TRANSACTION_addAudioListener :
                {
                    // Registers an AudioListener using the shared listener layout.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    AudioListener listener;
                    listener = (AudioListener.Stub.asInterface(data.readStrongBinder()));
                    this.addAudioListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeAudioListener :
                {
                    // Counterpart of addAudioListener.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    AudioListener listener;
                    listener = (AudioListener.Stub.asInterface(data.readStrongBinder()));
                    this.removeAudioListener(account, listener);
                    return true;
                }
                case TRANSACTION_addEventListener :
                {
                    // Registers an EventListener using the shared listener layout.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.EventListener listener;
                    listener = (com.amazon.alexa.api.EventListener.Stub.asInterface(data.readStrongBinder()));
                    this.addEventListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeEventListener :
                {
                    // Counterpart of addEventListener.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.EventListener listener;
                    listener = (com.amazon.alexa.api.EventListener.Stub.asInterface(data.readStrongBinder()));
                    this.removeEventListener(account, listener);
                    return true;
                }
                case TRANSACTION_addErrorListener :
                {
                    // Registers an ErrorListener using the shared listener layout.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.ErrorListener listener;
                    listener = (com.amazon.alexa.api.ErrorListener.Stub.asInterface(data.readStrongBinder()));
                    this.addErrorListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeErrorListener :
                {
                    // Counterpart of addErrorListener.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.ErrorListener listener;
                    listener = (com.amazon.alexa.api.ErrorListener.Stub.asInterface(data.readStrongBinder()));
                    this.removeErrorListener(account, listener);
                    return true;
                }
                case TRANSACTION_reload :
                {
                    // reload, flush and release carry only the Account, like pause.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.reload(account);
                    return true;
                }
                case TRANSACTION_addStateListener :
                {
                    // Registers a StateListener using the shared listener layout.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.StateListener listener;
                    listener = com.amazon.alexa.api.StateListener.Stub.asInterface(data.readStrongBinder());
                    this.addStateListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeStateListener :
                {
                    // Counterpart of addStateListener.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.StateListener listener;
                    listener = com.amazon.alexa.api.StateListener.Stub.asInterface(data.readStrongBinder());
                    this.removeStateListener(account, listener);
                    return true;
                }
                case TRANSACTION_flush :
                {
                    // Account-only one-way call for flush.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.flush(account);
                    return true;
                }
                case TRANSACTION_release :
                {
                    // Account-only one-way call for release.
                    data.enforceInterface(DESCRIPTOR);
                    Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    this.release(account);
                    return true;
                }
                case TRANSACTION_addAlertListener :
                {
                    // Registers an AlertListener. Its codes are the highest in the table.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.AlertListener listener;
                    listener = com.amazon.alexa.api.AlertListener.Stub.asInterface(data.readStrongBinder());
                    this.addAlertListener(account, listener);
                    return true;
                }
                case TRANSACTION_removeAlertListener :
                {
                    // Counterpart of addAlertListener.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.alexa.api.Account account;
                    if (0 != data.readInt()) {
                        account = Account.CREATOR.createFromParcel(data);
                    } else {
                        account = null;
                    }
                    com.amazon.alexa.api.AlertListener listener;
                    listener = com.amazon.alexa.api.AlertListener.Stub.asInterface(data.readStrongBinder());
                    this.removeAlertListener(account, listener);
                    return true;
                }
            }
            
            // Codes not listed above go to Binder's default handling, which covers the framework's
            // own transactions and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements AlexaServicesInterface {
            /**
             * The binder of the remote Stub. All transactions go through it, and asBinder exposes
             * it so the proxy can be passed on to other processes.
             */
            private IBinder remote;
            
            /**
             * Reached only through Stub.asInterface, after it has ruled out a local
             * implementation.
             */
            Proxy(IBinder obj) {
                this.remote = obj;
            }

            /**
             * Returns the remote binder rather than the proxy, so re-sending this interface hands
             * over the original service binder.
             */
            public IBinder asBinder() {
                return this.remote;
            }
            
            /**
             * Synchronous: it waits for the service to run requestToken and return its string. It
             * is the only proxy method here that also sends a caller-side binder, the provider.
             */
            public String requestToken(Account account, TokenProvider provider) throws RemoteException {
                // Parcels come from a shared pool. Both must be recycled exactly once, which the
                // finally block guarantees even when transact throws.
                Parcel data = Parcel.obtain();
                // A reply parcel is needed only for two-way calls. The one-way methods below skip
                // it.
                Parcel reply = Parcel.obtain();
                
                try {
                    // Must be the first write, because Stub.onTransact checks it with
                    // enforceInterface before reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Writes a 1 flag plus the Account fields, or a lone 0 for null. The Stub
                    // reads the flag to decide whether an Account follows.
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    // A null provider is sent as a null binder. Otherwise its binder is sent so
                    // the service can call the provider back.
                    data.writeStrongBinder((provider != null) ? provider.asBinder() : null);
                    // Flags 0 make this a blocking call. It returns once the Stub has written the
                    // status and result into reply.
                    this.remote.transact(TRANSACTION_requestToken, data, reply, 0);
                    
                    // Reads the status that writeNoException wrote, and rethrows here any
                    // exception the service reported. It must come before readString so the string
                    // is read from the right position.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Reply is recycled before data. Neither parcel may be used after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    // FLAG_ONEWAY with a null reply means nothing comes back, not even an
                    // exception from the implementation. Failures can only surface through
                    // listeners.
                    remote.transact(TRANSACTION_connect, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addStateListener(Account account, StateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    // A null listener is sent as a null binder rather than failing here.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addStateListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addErrorListener(Account account, ErrorListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addErrorListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addResultListener(Account account, AudioPlaybackRegistration listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addResultListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addEventListener(Account account, EventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addEventListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addSpeechListener(Account account, SettingsListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addSpeechListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addDeviceListener(Account account, DeviceListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addDeviceListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addAudioListener(Account account, AudioListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addAudioListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addAlertListener(Account account, AlertListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addAlertListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void addMediaListener(Account account, MediaListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addMediaListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendText(Account account, String utterance) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeString(utterance);
                    remote.transact(TRANSACTION_sendText, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendFile(Account account, String boundary, ParcelFileDescriptor content) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    // The boundary must be written after the Account and before the descriptor
                    // flag, matching the Stub's read order.
                    data.writeString(boundary);
                    // Uses the same 1/0 presence flag as Account. Writing with flags 0 leaves the
                    // caller's descriptor open, so closing it remains the caller's job.
                    if (content != null) {
                        data.writeInt(1);
                        content.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    remote.transact(TRANSACTION_sendFile, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(Account account, boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    // Booleans travel as 1 or 0. The Stub treats any non-zero value as true.
                    data.writeInt((isEnabled) ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
            
            /**
             * One-way counterpart of connect with the same Account-only layout.
             */
            public void disconnect(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    remote.transact(TRANSACTION_disconnect, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeStateListener(Account account, StateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeStateListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeErrorListener(Account account, ErrorListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeErrorListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeResultListener(Account account, AudioPlaybackRegistration listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeResultListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeEventListener(Account account, EventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeEventListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeSpeechListener(Account account, SettingsListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeSpeechListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeDeviceListener(Account account, DeviceListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeDeviceListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeAudioListener(Account account, AudioListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeAudioListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeAlertListener(Account account, AlertListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeAlertListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void removeMediaListener(Account account, MediaListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeMediaListener, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void cancelText(Account account, String utterance) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    
                    data.writeString(utterance);
                    remote.transact(TRANSACTION_cancelText, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pause(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_pause, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void resume(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_resume, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void stop(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_stop, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void reset(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_reset, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void mute(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_mute, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unmute(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_unmute, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String getState(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 with a reply parcel make the caller wait for Stub to write a status
                    // and then the string.
                    remote.transact(TRANSACTION_getState, data, reply, 0);

                    // Rethrows any exception the service reported. Only after that is the string
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getSkills(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_getSkills, data, reply, 0);

                    reply.readException();
                    // Builds a new ArrayList from the sizes and strings Stub wrote with
                    // writeStringList, or returns null if the service returned null.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reload(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_reload, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void flush(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_flush, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void release(Account account) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_release, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

        }
        
        /**
         * Binder codes start at FIRST_CALL_TRANSACTION, which is 1, so connect is code 1 and
         * removeAlertListener, at offset 35, is code 36. The 36 offsets cover 0 through 35 with no
         * gaps or repeats. Client and service must use identical values, or calls will land on the
         * wrong method.
         */
        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * The offsets are not listed in numeric order. Check for duplicates against the whole
         * table before adding or changing one.
         */
        static final int TRANSACTION_sendFile = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendText = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_requestToken = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_cancelText = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_mute = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_unmute = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getSkills = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_reload = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_addStateListener = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_addErrorListener = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_addResultListener = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_addEventListener = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_addSpeechListener = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_addDeviceListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_addAudioListener = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_addAlertListener = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_addMediaListener = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_removeStateListener = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_removeErrorListener = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_removeResultListener = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_removeEventListener = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_removeSpeechListener = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_removeDeviceListener = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeAudioListener = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_removeAlertListener = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_removeMediaListener = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }
    
    /**
     * Written first into every request and checked by enforceInterface, and also used by
     * attachInterface and queryLocalInterface. Both processes must use the same string.
     */
    public static final String DESCRIPTOR = "com.amazon.alexa.api.AlexaServicesInterface";

    /**
     * Blocks until the service answers. The provider binder lets the service call back into the
     * requester while producing the token.
     */
    public String requestToken(Account account, TokenProvider provider) throws RemoteException;
    /**
     * One-way over Binder, so returning normally only means the request was sent.
     */
    public void connect(Account account) throws RemoteException;
    public void addStateListener(Account account, StateListener listener) throws RemoteException;
    public void addErrorListener(Account account, ErrorListener listener) throws RemoteException;
    public void addResultListener(Account account, AudioPlaybackRegistration listener) throws RemoteException;
    public void addEventListener(Account account, EventListener listener) throws RemoteException;
    public void addSpeechListener(Account account, SettingsListener listener) throws RemoteException;
    public void addDeviceListener(Account account, DeviceListener listener) throws RemoteException;
    public void addAudioListener(Account account, AudioListener listener) throws RemoteException;
    public void addAlertListener(Account account, AlertListener listener) throws RemoteException;
    public void addMediaListener(Account account, MediaListener listener) throws RemoteException;
    /**
     * One-way, and the utterance may be null on the receiving side.
     */
    public void sendText(Account account, String utterance) throws RemoteException;
    /**
     * One-way, and content may be null, in which case only the flag is sent.
     */
    public void sendFile(Account account, String boundary, ParcelFileDescriptor content) throws RemoteException;
    public void setEnabled(Account account, boolean isEnabled) throws RemoteException;
    public void disconnect(Account account) throws RemoteException;
    public void removeStateListener(Account account, StateListener listener) throws RemoteException;
    public void removeErrorListener(Account account, ErrorListener listener) throws RemoteException;
    public void removeResultListener(Account account, AudioPlaybackRegistration listener) throws RemoteException;
    public void removeEventListener(Account account, EventListener listener) throws RemoteException;
    public void removeSpeechListener(Account account, SettingsListener listener) throws RemoteException;
    public void removeDeviceListener(Account account, DeviceListener listener) throws RemoteException;
    public void removeAudioListener(Account account, AudioListener listener) throws RemoteException;
    public void removeAlertListener(Account account, AlertListener listener) throws RemoteException;
    public void removeMediaListener(Account account, MediaListener listener) throws RemoteException;
    public void cancelText(Account account, String utterance) throws RemoteException;
    public void pause(Account account) throws RemoteException;
    public void resume(Account account) throws RemoteException;
    public void stop(Account account) throws RemoteException;
    public void reset(Account account) throws RemoteException;
    public void mute(Account account) throws RemoteException;
    public void unmute(Account account) throws RemoteException;
    /**
     * One of the three methods that wait for a reply.
     */
    public String getState(Account account) throws RemoteException;
    /**
     * Waits for a reply and receives a copy of the service's list, which may be null.
     */
    public List<String> getSkills(Account account) throws RemoteException;
    public void reload(Account account) throws RemoteException;
    public void flush(Account account) throws RemoteException;
    public void release(Account account) throws RemoteException;
}
