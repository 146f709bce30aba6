package com.amazon.alexa.networking;

import com.amazon.alexa.system.EndpointUpdater;

import java.io.IOException;

import dagger.Lazy;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One opening of the downchannel: the long-lived GET of the directives path on the endpoint's base
 * URL, whose multipart reply the voice service keeps open to push directives down.
 */
public class Transport {
    static final String DIRECTIVES_PATH = "/v20160207/directives";
    private final Connectivity connectivity;
    private final HttpClientManager httpClientManager;
    private final Lazy<EndpointUpdater> endpointUpdater;
    private final MessageFactory messageFactory;
    private volatile Call call;

    Transport(Connectivity connectivity, HttpClientManager httpClientManager, Lazy<EndpointUpdater> endpointUpdater, MessageFactory messageFactory) {
        this.connectivity = connectivity;
        this.httpClientManager = httpClientManager;
        this.endpointUpdater = endpointUpdater;
        this.messageFactory = messageFactory;
    }

    /**
     * The path on the base URL the endpoint updater holds now.
     */
    static HttpUrl url(EndpointUpdater endpointUpdater, String path) {
        return HttpUrl.get(String.valueOf(endpointUpdater.getEndpoint())).newBuilder().encodedPath(path).build();
    }

    /**
     * Opens the downchannel, runs onOpen once the service has accepted it, then reads and posts its
     * directives until the service closes it (return) or it breaks (IOException). Blocks throughout.
     */
    void run(Runnable onOpen) throws IOException {
        if (!this.connectivity.isConnected()) {
            throw new IOException("No network");
        }
        Request request = new Request.Builder().url(url(this.endpointUpdater.get(), DIRECTIVES_PATH)).get().build();
        this.call = this.httpClientManager.getLongPollClient().newCall(request);
        try (Response response = this.call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Downchannel refused: " + response.code());
            }
            MessageFactory.Reader reader = this.messageFactory.read(response.body());
            if (reader == null) {
                throw new IOException("Downchannel reply is not multipart");
            }
            onOpen.run();
            while (reader.readPart()) {
                reader.takeReady();
            }
        }
    }

    /**
     * Ends the downchannel; run then throws.
     */
    void cancel() {
        Call current = this.call;
        if (current != null) {
            current.cancel();
        }
    }
}
