package com.rentenia.dash.app.state.features.document;

import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.lib.util.RxUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import d.f_2;
import d.i.b_2;
import d.i.c_2;
import d.i.d_2;
import d.m;

import java.io.IOException;

/**
 * Fetches the feature document over HTTP. When offline, or when the request errors, it waits for
 * connectivity and tries again.
 */
public class RemoteFeatureDocumentProvider implements FeatureDocumentProvider {
    private m loadRemoteFileSubscription;
    private m scheduleLoadRemoteFileSubscription;
    private final d_2<String, String> featureDocumentJson = new c_2<>(b_2.n());

    @Override
    public f_2<String> getFeatureDocumentJsonObservable() {
        return featureDocumentJson.c()
                .b(RemoteFeatureDocumentProvider.this::loadRemoteFile);
    }

    private static final String FEATURE_DOCUMENT_ENDPOINT = "https://api.vendor.example/v1/feature/current";

    private void loadRemoteFile() {
        if (!NetworkClient.isNetworkConnected()) {
            scheduleLoadRemoteFile();
            return;
        }
        // The previous request subscription is dropped so only one request is in flight.
        RxUtils.unsubscribeAll(loadRemoteFileSubscription);
        final Request request = new Request.Builder()
                .get()
                .url(FEATURE_DOCUMENT_ENDPOINT)
                .build();
        loadRemoteFileSubscription = NetworkClient.executeRequest(request)
                .b(response -> {
                    // A non-successful response is logged and dropped with no retry. Only a thrown
                    // error reschedules.
                    if (!response.isSuccessful()) {
                        e.a.a_2.b("Failed to retrieve the remote feature document. Response code: %d", response.code());
                    }
                })
                .c(Response::isSuccessful)
                .a(response -> {
                    try {
                        // A body read failure is only logged. The body is closed in finally either
                        // way.
                        featureDocumentJson.a_(response.body().string());
                    } catch (Exception exception) {
                        e.a.a_2.b(exception, "Failed to parse response body.");
                    } finally {
                        try {
                            response.body().close();
                        } catch (final IOException exception) {
                            e.a.a_2.b(exception, "Failed to close response body.");
                        }
                    }
                }, throwable -> {
                    scheduleLoadRemoteFile();
                });
    }

    private void scheduleLoadRemoteFile() {
        e.a.a_2.b("Scheduling a remote reload for when a network connection becomes available again.");
        // This replaces any earlier scheduled reload, so only one waits for connectivity.
        RxUtils.unsubscribeAll(scheduleLoadRemoteFileSubscription);
        scheduleLoadRemoteFileSubscription = NetworkClient.networkConnectedObservable.observe()
                .a(d.h.a_2.c())
                .c(connected -> connected == Boolean.TRUE)
                .e()
                .a(connected -> {
                    e.a.a_2.b("Performing scheduled feature document reload.");
                    loadRemoteFile();
                }, throwable -> {
                    e.a.a_2.b(throwable, "Failed to execute a scheduled feature document reload.");
                });
    }
}
