/*
 * Presents the tutorial video list. onStart subscribes to network connectivity; every true
 * emission tells the view it has network and loads the playlist. The playlist comes either from
 * the cached response in app state or from the first result of the app state's fetch observable. A
 * video tap builds a playback intent and starts it only if an activity can handle it; otherwise an
 * error dialog is shown. The view stored in onStart is used by every later callback, so onStart
 * must run first.
 */
package com.rentenia.dash.app.fragment.mvp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.util.youtube.Config;
import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.dash.lib.sync2.NetworkClient;
import com.rentenia.mvp.BasePresenter;
import com.google.android.b.a.a_2;
import com.google.android.b.a.c_2;

import java.util.List;

public class TutorialVideosPresenter extends BasePresenter<TutorialVideosContract.View> implements TutorialVideosContract.Presenter {
    private TutorialVideosContract.View view;

    @Override
    public void onStart(TutorialVideosContract.View view) {
        // Kept in a field so fetchData, onVideoTapped and canResolveIntent can reach the view
        // after onStart returns.
        this.view = view;

        addSubscriptions(
                NetworkClient.networkConnectedObservable
                        .observe()
                        .subscribe(connected -> {
                            // Each true emission starts a new fetch, so a reconnect reloads the
                            // list; a false emission only updates the network flag and leaves the
                            // shown items alone.
                            if (connected) {
                                this.view.setHasNetwork(true);
                                fetchData();
                            } else {
                                this.view.setHasNetwork(false);
                            }
                        })
        );
    }

    private void fetchData() {
        if (NetworkClient.isNetworkConnected()) {
            view.showLoadingProgress();
        }

        // A cached response is shown directly, with no new request.
        PlaylistResponse playlistResponse = AppState.APP_STATE.tutorialVideos.currentResponse.get();
        if (playlistResponse != null) {
            view.setVideoItems(playlistResponse.items);
        } else {
            // first() takes one result, so the view gets either a single playlist or a single
            // error.
            addSubscriptions(
                    AppState.APP_STATE.tutorialVideos.getDataFetchObservable().first()
                            .subscribe(result -> {
                                view.setVideoItems(result.items);
                            }, e -> {
                                view.showDataError();
                            })
            );
        }
    }

    @Override
    public void onVideoTapped(final String videoId) {
        final Activity activity = view.getActivity();
        final Intent intent = c_2.a(activity, Config.DEVELOPER_KEY, videoId, 0, true, false);
        // startActivity throws ActivityNotFoundException when no activity matches the intent, so
        // resolution is checked first.
        if (canResolveIntent(intent)) {
            activity.startActivity(intent);
        } else {
            a_2.SERVICE_MISSING.getErrorDialog(activity, 1).show();
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = view.getActivity().getPackageManager().queryIntentActivities(intent, 0);
        // True only when at least one activity matches the intent.
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    @Override
    public void onStop() {
    }
}
