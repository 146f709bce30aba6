package com.amazon.alexa;

import android.os.ParcelFileDescriptor;

import com.amazon.alexa.api.SocketPairParcel;

/**
 * Wraps a single {@link ParcelFileDescriptor} in a SocketPairParcel, passing null as the
 * second constructor argument.
 */
public class DescriptorWrapper extends SocketPairParcel {
    public DescriptorWrapper(final ParcelFileDescriptor descriptor) {
        // Only one descriptor is wrapped. The second constructor slot is always null.
        super(descriptor, null);
    }

    public ParcelFileDescriptor getDescriptor() {
        return readDescriptor;
    }
}
