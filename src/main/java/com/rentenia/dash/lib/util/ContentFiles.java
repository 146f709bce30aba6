/*
 * Copies URIs or strings into files and reads assets or files as UTF-8 text, each wrapped in a
 * cold rx Observable that does its blocking work on the io scheduler. Writers emit a single true
 * and then complete, or pass the failure to onError, while readers emit the whole text once.
 * Nothing runs until a subscription, and each subscription repeats the work. assetExists alone is
 * synchronous and lists an asset directory directly.
 */
package com.rentenia.dash.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import rx.Observable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public final class ContentFiles {
    public static Observable<Boolean> copyUri(ContentResolver resolver, Uri source, File destination) {
        // Opening a FileOutputStream truncates the file, so a copy onto itself could lose the data
        // before it is read; this case succeeds at once without touching the file.
        if (source.equals(Uri.fromFile(destination))) {
            timber.log.Timber.w("Attempted to write %s to itself.", source);
            return completed();
        }

        return writeStream(() -> resolver.openInputStream(source), destination);
    }

    private static Observable<Boolean> completed() {
        return Observable.create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(true);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static Observable<Boolean> writeString(String content, File file) {
        return writeStream(() -> new ByteArrayInputStream(content.getBytes()), file);
    }

    private static Observable<Boolean> writeStream(Callable<InputStream> source, File file) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                InputStream inputStream = source.call();
                // ContentResolver.openInputStream can return null, which is turned into an
                // IOException so it reaches onError like any other failure.
                if (inputStream == null) {
                    throw new IOException("Failed to create stream.");
                } else {
                    OutputStream outputStream;
                    try {
                        outputStream = new FileOutputStream(file);
                    } catch (IOException openError) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                        throw openError;
                    }
                    copyStream(inputStream, outputStream);
                    // Each emission is checked against unsubscription so a subscriber that left
                    // receives nothing further.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(true);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                }
            } catch (Exception error) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        BufferedSink buffer = null;
        Source input = null;

        try {
            input = Okio.source(inputStream);
            buffer = Okio.buffer(Okio.sink(outputStream));
            // writeAll drains the input until it is exhausted. flush and close then push the
            // buffered bytes into the file before the input is closed.
            buffer.writeAll(input);
            buffer.flush();
            buffer.close();
            input.close();
        } catch (Throwable error) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }

            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException ignored) {
                }
            }

            throw error;
        }

    }

    public static Observable<String> readAsset(Context context, String assetPath) {
        return readStream(() -> context.getAssets().open(assetPath));
    }

    public static Observable<String> readFile(File file) {
        return readStream(() -> new FileInputStream(file));
    }

    private static Observable<String> readStream(Callable<InputStream> streamFactory) {
        return Observable.<String>create(subscriber -> {
            try {
                if (!subscriber.isUnsubscribed()) {
                    // The stream is created inside the try, so a failure to open it also reaches
                    // onError. readText closes the stream even when decoding fails.
                    subscriber.onNext(readText(streamFactory.call()));
                }

                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            } catch (Exception error) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    private static String readText(InputStream inputStream) throws IOException {
        try {
            // Reads the whole stream into memory as one UTF-8 string.
            return Okio.buffer(Okio.source(inputStream)).readUtf8();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns true on the first exact name match among assetPath's entries. An empty directory or
     * an absent name gives false, and a listing failure propagates as IOException.
     */
    public static boolean assetExists(Context context, String assetPath, String fileName) throws IOException {
        boolean found = false;
        String[] files = context.getAssets().list(assetPath);
        int count = files.length;

        for (int index = 0; index < count; ++index) {
            String file = files[index];
            if (fileName.equals(file)) {
                found = true;
                break;
            }
        }

        return found;
    }
}
