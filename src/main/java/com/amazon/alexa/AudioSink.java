package com.amazon.alexa;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One recording kept by the StorageManager under its identifier: the recorder writes into it, the
 * Recognize event sends what was written as its attachment.
 */
public abstract class AudioSink implements AttachmentSource {
    private final AttachmentIdentifier identifier;

    AudioSink(AttachmentIdentifier identifier) {
        this.identifier = identifier;
    }

    public AttachmentIdentifier getIdentifier() {
        return identifier;
    }

    public abstract OutputStream getOutputStream() throws IOException;

    /** Drops the recording: it leaves the store and readers get an error. */
    public abstract void cancel();
}
