/*
 * Streams an attachment from an AttachmentSource into an OkHttp request body as raw octet-stream
 * bytes, copying it in small chunks. The whole write runs under one deadline taken from
 * AvsProperties, and each chunk also has its own shorter timeout. When the copy ends it tells the
 * Dialog2 whether the request finished or failed. The sink's timeout settings are cleared before
 * the method returns.
 */
package com.amazon.alexa.networking;

import android.util.Log;

import com.amazon.alexa.AttachmentSource;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.Dialog2;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Timeout;

class AttachmentRequestBody extends RequestBody {
    private static final String TAG = "a";
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/octet-stream");
    private final AttachmentSource source;
    private final Dialog2 dialog;
    /**
     * Overall deadline for a whole writeTo call, in seconds.
     */
    private final long requestTimeoutSeconds;
    /**
     * Limit for writing and flushing a single chunk, in milliseconds.
     */
    private final long writeTimeoutMillis;

    AttachmentRequestBody(AvsProperties avsProperties, AttachmentSource source, Dialog2 dialog) {
        this.source = source;
        this.dialog = dialog;
        this.requestTimeoutSeconds = avsProperties.getNetworkWriteTimeoutSeconds();
        this.writeTimeoutMillis = avsProperties.getNetworkWriteBytesTimeoutMillis();
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Timeout timeout = sink.timeout();
        // The deadline covers every sink operation until it is cleared in the finally block,
        // however many chunks are written.
        timeout.deadline(this.requestTimeoutSeconds, TimeUnit.SECONDS);
        Log.v(TAG, "writeTo with request timeout: " + this.requestTimeoutSeconds + " seconds, write bytes timeout: " + this.writeTimeoutMillis + "ms");
        int totalBytesWritten = 0;
        try {
            try (InputStream in = this.source.openStream()) {
                // A 320-byte buffer means a 1000-byte attachment is sent as four write-and-flush
                // rounds: 320, 320, 320 and 40 bytes.
                byte[] buffer = new byte[320];
                while (true) {
                    int bytesRead = in.read(buffer);
                    // read returns -1 only at end of stream; any other count, including 0, is
                    // written out.
                    if (bytesRead >= 0) {
                        // Each chunk has its own write timeout on top of the overall request deadline.
                        timeout.timeout(this.writeTimeoutMillis, TimeUnit.MILLISECONDS);
                        sink.write(buffer, 0, bytesRead);
                        // Flushing after every chunk pushes each piece onto the connection at once
                        // rather than letting bytes wait in the sink's buffer.
                        sink.flush();
                        totalBytesWritten += bytesRead;
                        // The chunk timeout is armed only around write and flush, so time spent
                        // blocked in read does not count against it.
                        timeout.clearTimeout();
                    } else {
                        break;
                    }
                }
                // finishRequest runs only after end of stream has been reached; if it throws, the
                // catch below still calls failRequest.
                this.dialog.finishRequest();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            this.dialog.failRequest();
            // Any failure, whether from opening, reading, writing or finishRequest, is reported as
            // an IOException so OkHttp treats it as a failed body write.
            throw new IOException(e);
        } finally {
            Log.d(TAG, "Attachment bytes written: " + totalBytesWritten);
            // The sink's Timeout belongs to the connection, so both the chunk timeout and the
            // deadline are reset here to keep them from applying to later writes.
            timeout.clearTimeout();
            timeout.clearDeadline();
        }
    }
}
