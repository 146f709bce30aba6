/*
 * Base class that checks whether the AVS endpoint can be reached by sending an HTTP GET to the
 * ping URL from EndpointUpdater. ping returns true only when the device reports connectivity and
 * the server answers with a successful status. Subclasses call ping, and the call blocks until the
 * response arrives or fails.
 */
package com.amazon.alexa.networking;

import android.util.Log;

import com.amazon.alexa.system.EndpointUpdater;

import java.io.IOException;

import dagger.Lazy;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

abstract class PingTask {
    private static final String TAG = "aj";
    private final Connectivity connectivity;
    private final OkHttpClient httpClient;
    /**
     * Lazy, so the EndpointUpdater is not created until the first ping that gets past the
     * connectivity check.
     */
    private final Lazy<EndpointUpdater> systemProvider;

    PingTask(Connectivity connectivity, OkHttpClient httpClient, Lazy<EndpointUpdater> systemProvider) {
        this.connectivity = connectivity;
        this.httpClient = httpClient;
        this.systemProvider = systemProvider;
    }

    /**
     * Runs on the calling thread, because execute blocks until the response or an error arrives.
     */
    protected boolean ping() {
        // Without connectivity, ping returns false at once and no URL is looked up and no request
        // is sent.
        if (!this.connectivity.isConnected()) {
            Log.d(TAG, "PING did not send due to lack of connectivity");
            return false;
        }
        HttpUrl url = this.systemProvider.get().getPingUrl();
        Request request = new Request.Builder().url(url).get().build();
        Log.d(TAG, "PING " + url);
        // try-with-resources closes the response in every case, which releases its connection even
        // though the body is never read.
        try (Response response = this.httpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                Log.d(TAG, "PONG");
            } else {
                Log.e(TAG, "Response to ping was " + response.code());
            }
            // isSuccessful is true only for status codes from 200 to 299, so a redirect or an
            // error response gives false.
            return response.isSuccessful();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }
}
