package com.amazon.alexa.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder listener for template cards (addAudioListener). The tree calls no callback on it.
 */
public interface AudioListener extends IInterface {
    /**
     * Receiving side: subclass this and hand it to the service. Laid out like
     * AlexaServicesInterface.Stub.
     */
    abstract class Stub extends Binder implements AudioListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the object itself in this process, else a Proxy.
         */
        public static AudioListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AudioListener) {
                return (AudioListener) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements AudioListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    String DESCRIPTOR = "com.amazon.alexa.api.AudioListener";
}
