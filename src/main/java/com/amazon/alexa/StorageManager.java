package com.amazon.alexa;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the audio of the voice service's exchanges: the recordings that Recognize events send as
 * their attachment (written by the microphone recorder or read from an outside audio provider's
 * descriptor), looked up by their AttachmentIdentifier, and the audio files that directives brought,
 * kept under their Uri until deleted.
 */
@Singleton
public class StorageManager {

    private static final String TAG = "StorageManager";

    private final Map<AttachmentIdentifier, AudioSink> sinks = new ConcurrentHashMap<>();
    private final Map<Uri, File> audioFiles = new ConcurrentHashMap<>();

    @Inject
    StorageManager() {
    }

    /** A new recording to be written through its output stream. */
    public AudioSink createSink() {
        return add(new BufferedSink(newIdentifier()));
    }

    /** A recording that an outside audio provider writes into the other end of the descriptor. */
    public AudioSink createSinkFrom(DescriptorWrapper descriptor) {
        return add(new DescriptorSink(newIdentifier(), descriptor));
    }

    /**
     * The attachment with this identifier, taken out of the store (it is sent once), or null when
     * there is none or it was cancelled.
     */
    public AttachmentSource getAttachment(AttachmentIdentifier identifier) {
        return sinks.remove(identifier);
    }

    /** Saves audio that a directive brought under its Uri (e.g. the cid: of a Speak attachment). */
    public void storeAudio(Uri uri, InputStream in) throws IOException {
        final File file = File.createTempFile("alexa-audio", null);
        try (OutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        final File previous = audioFiles.put(uri, file);
        if (previous != null) {
            previous.delete();
        }
    }

    /** The file holding the audio stored under this Uri, or null. */
    public File getAudio(Uri uri) {
        return audioFiles.get(uri);
    }

    public void delete(Uri uri) {
        final File file = audioFiles.remove(uri);
        if (file != null && !file.delete()) {
            Log.w(TAG, "Could not delete " + file);
        }
    }

    private AudioSink add(AudioSink sink) {
        sinks.put(sink.getIdentifier(), sink);
        return sink;
    }

    private static AttachmentIdentifier newIdentifier() {
        return new AttachmentIdentifier(UUID.randomUUID().toString());
    }

    /**
     * Keeps what is written in memory; each reader gets all of it from the start, waiting for more
     * until the writer closes.
     */
    private final class BufferedSink extends AudioSink {
        private final Object lock = new Object();
        private byte[] data = new byte[32000];
        private int length;
        private boolean closed;
        private boolean cancelled;

        BufferedSink(AttachmentIdentifier identifier) {
            super(identifier);
        }

        @Override
        public OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    synchronized (lock) {
                        if (closed) {
                            throw new IOException("Audio sink is closed");
                        }
                        if (length + len > data.length) {
                            final byte[] grown = new byte[Math.max(data.length * 2, length + len)];
                            System.arraycopy(data, 0, grown, 0, length);
                            data = grown;
                        }
                        System.arraycopy(b, off, data, length, len);
                        length += len;
                        lock.notifyAll();
                    }
                }

                @Override
                public void close() {
                    synchronized (lock) {
                        closed = true;
                        lock.notifyAll();
                    }
                }
            };
        }

        @Override
        public InputStream openStream() {
            return new InputStream() {
                private int position;

                @Override
                public int read() throws IOException {
                    final byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    synchronized (lock) {
                        while (position == length && !closed) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                throw new InterruptedIOException();
                            }
                        }
                        if (cancelled) {
                            throw new IOException("Audio sink was cancelled");
                        }
                        if (position == length) {
                            return -1;
                        }
                        final int count = Math.min(len, length - position);
                        System.arraycopy(data, position, b, off, count);
                        position += count;
                        return count;
                    }
                }
            };
        }

        @Override
        public void cancel() {
            sinks.remove(getIdentifier());
            synchronized (lock) {
                cancelled = true;
                closed = true;
                lock.notifyAll();
            }
        }
    }

    /** Reads the outside provider's audio from the read end of its descriptor. */
    private final class DescriptorSink extends AudioSink {
        private final DescriptorWrapper descriptor;

        DescriptorSink(AttachmentIdentifier identifier, DescriptorWrapper descriptor) {
            super(identifier);
            this.descriptor = descriptor;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("The audio provider writes this recording through its descriptor");
        }

        @Override
        public InputStream openStream() {
            return new ParcelFileDescriptor.AutoCloseInputStream(descriptor.getDescriptor());
        }

        @Override
        public void cancel() {
            sinks.remove(getIdentifier());
            try {
                descriptor.getDescriptor().close();
            } catch (IOException e) {
                Log.e(TAG, "Could not close the audio descriptor", e);
            }
        }
    }
}
