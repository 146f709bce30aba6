package com.amazon.alexa.networking;

import com.amazon.alexa.system.EndpointUpdater;

import dagger.Lazy;

/**
 * Makes the pings that ask the voice service whether it can be reached. Each ping is built on the
 * HTTP client the manager holds at that moment (the clients are rebuilt on every network reset).
 */
public class RequestFactory {
    private final Lazy<Connectivity> connectivity;
    private final HttpClientManager httpClientManager;
    private final Lazy<EndpointUpdater> endpointUpdater;

    RequestFactory(Lazy<Connectivity> connectivity, HttpClientManager httpClientManager, Lazy<EndpointUpdater> endpointUpdater) {
        this.connectivity = connectivity;
        this.httpClientManager = httpClientManager;
        this.endpointUpdater = endpointUpdater;
    }

    /**
     * Blocks while the ping is under way; false when offline, on no answer or on an error status.
     */
    public boolean isReachable() {
        return new ServicePing(this.connectivity.get(), this.httpClientManager, this.endpointUpdater).send();
    }

    /**
     * One GET of the endpoint's ping URL.
     */
    static class ServicePing extends PingTask {
        ServicePing(Connectivity connectivity, HttpClientManager httpClientManager, Lazy<EndpointUpdater> endpointUpdater) {
            super(connectivity, httpClientManager.getTlsClient(), endpointUpdater);
        }

        boolean send() {
            return ping();
        }
    }
}
