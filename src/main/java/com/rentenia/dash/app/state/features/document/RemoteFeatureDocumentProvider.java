/*
 * Fetches the feature document JSON over HTTP and emits each successful response body through a
 * subject. Every subscription to getFeatureDocumentJsonObservable starts a fetch. When the device
 * is offline or the request errors, a retry is armed for the next time the network reports
 * connected. Because the subject does not replay, a subscriber receives only bodies fetched after
 * it subscribed.
 */
package com.rentenia.dash.app.state.features.document;

import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.dash.lib.util.RxUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import timber.log.Timber;

import java.io.IOException;

public class RemoteFeatureDocumentProvider implements FeatureDocumentProvider {
    /**
     * The active request and the active wait for connectivity. Each is unsubscribed before being
     * replaced, so at most one of each kind runs at a time.
     */
    private Subscription loadRemoteFileSubscription;
    private Subscription scheduleLoadRemoteFileSubscription;
    /**
     * Serialized so onNext calls from different threads are delivered one at a time.
     */
    private final Subject<String, String> featureDocumentJson = new SerializedSubject<>(PublishSubject.create());

    @Override
    public Observable<String> getFeatureDocumentJsonObservable() {
        // doOnSubscribe starts a fetch each time someone subscribes.
        return featureDocumentJson.asObservable()
                .doOnSubscribe(RemoteFeatureDocumentProvider.this::loadRemoteFile);
    }

    /** Under the vendor API's base URL, the setting "vendor.api" (a system property). */
    private static final String FEATURE_DOCUMENT_ENDPOINT = "/v1/feature/current";

    private void loadRemoteFile() {
        if (!NetworkClient.isNetworkConnected()) {
            scheduleLoadRemoteFile();
            return;
        }
        RxUtils.unsubscribeAll(loadRemoteFileSubscription);
        final Request request = new Request.Builder()
                .get()
                .url(System.getProperty("vendor.api", "https://api.vendor.example") + FEATURE_DOCUMENT_ENDPOINT)
                .build();
        // Non-2xx responses have their body closed here and are then dropped by the filter, so
        // they neither emit nor schedule a retry.
        loadRemoteFileSubscription = NetworkClient.executeRequest(request)
                .doOnNext(response -> {
                    if (!response.isSuccessful()) {
                        Timber.d("Failed to retrieve the remote feature document. Response code: %d", response.code());
                        try {
                            response.body().close();
                        } catch (final IOException exception) {
                            Timber.e(exception, "Failed to close response body.");
                        }
                    }
                })
                .filter(Response::isSuccessful)
                .subscribe(response -> {
                    // The body is read fully into a string and emitted. The finally block closes
                    // it whether or not reading succeeded, and a read failure is only logged.
                    try {
                        featureDocumentJson.onNext(response.body().string());
                    } catch (Exception exception) {
                        Timber.e(exception, "Failed to parse response body.");
                    } finally {
                        try {
                            response.body().close();
                        } catch (final IOException exception) {
                            Timber.e(exception, "Failed to close response body.");
                        }
                    }
                }, throwable -> {
                    // Request failures, unlike unsuccessful status codes, wait for connectivity
                    // and then try again.
                    scheduleLoadRemoteFile();
                });
    }

    private void scheduleLoadRemoteFile() {
        Timber.d("Scheduling a remote reload for when a network connection becomes available again.");
        RxUtils.unsubscribeAll(scheduleLoadRemoteFileSubscription);
        // Completes after the first TRUE connectivity value and then calls loadRemoteFile once.
        scheduleLoadRemoteFileSubscription = NetworkClient.networkConnectedObservable.observe()
                .observeOn(Schedulers.computation())
                .filter(connected -> connected == Boolean.TRUE)
                .first()
                .subscribe(connected -> {
                    Timber.d("Performing scheduled feature document reload.");
                    loadRemoteFile();
                }, throwable -> {
                    Timber.e(throwable, "Failed to execute a scheduled feature document reload.");
                });
    }
}
