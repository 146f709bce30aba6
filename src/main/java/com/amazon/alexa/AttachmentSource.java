package com.amazon.alexa;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of one attachment sent with an event, read from the start by the request body.
 */
public interface AttachmentSource {
    InputStream openStream() throws IOException;
}
