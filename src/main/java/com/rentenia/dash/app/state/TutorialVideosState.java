/*
 * Builds a GET request for Config.playlistUrl, parses the response body into a PlaylistResponse,
 * stores it in currentResponse and delivers it to subscribers on the main thread.
 */
package com.rentenia.dash.app.state;

import com.rentenia.dash.app.util.youtube.Config;
import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.sync2.NetworkClient;
import com.squareup.okhttp.Request;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds the last tutorial video playlist fetched from YouTube. Each subscription to the fetch
 * observable requests the playlist again and stores the parsed response.
 */
public final class TutorialVideosState {
    /**
     * Empty until the first successful fetch. A later fetch that fails keeps the last stored
     * response.
     */
    private final ObservableValue<PlaylistResponse> currentResponseProperty = new ObservableValue<>();
    public final ValueQuery<PlaylistResponse> currentResponse = currentResponseProperty.query();

    public Observable<PlaylistResponse> getDataFetchObservable() {
        final Request request = new Request.Builder()
                .get()
                .url(Config.playlistUrl)
                .build();
        // The response is stored before observeOn, so currentResponse is set on the thread that
        // ran the request before the main-thread subscriber receives it.
        return NetworkClient.executeRequest(request)
                .map(response -> {
                    try {
                        return PlaylistResponse.parse(response.body().string());
                    } catch (Exception exception) {
                        // A read or parse failure is rethrown unchecked so it reaches the
                        // subscriber's onError, and doOnNext then never stores anything.
                        throw new RuntimeException("Failed to read the tutorial video playlist", exception);
                    }
                })
                .doOnNext(currentResponseProperty::set)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
