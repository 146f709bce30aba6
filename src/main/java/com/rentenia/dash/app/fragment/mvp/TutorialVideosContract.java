/*
 * Declares the tutorial videos screen contract: loading, error, network state and playlist items
 * shown on the view, plus a presenter callback for a tapped video id.
 */
package com.rentenia.dash.app.fragment.mvp;

import android.app.Activity;

import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.mvp.MvpContracts;

import java.util.List;

public interface TutorialVideosContract {
	interface View extends MvpContracts.View {
		void showLoadingProgress();

		void showDataError();

		void setHasNetwork(boolean aTrue);

		Activity getActivity();

		void setVideoItems(List<PlaylistResponse.PlaylistItem> items);
	}

	interface Presenter extends MvpContracts.Presenter<View> {
		void onVideoTapped(String videoId);
	}
}
