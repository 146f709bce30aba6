/*
 * Lists tutorial videos from a playlist and switches between a progress indicator, the list and an
 * error view. The presenter made in createPresenter drives the screen through setVideoItems,
 * showLoadingProgress, setHasNetwork and showDataError. The adapter reports each loaded video
 * through onTutorialVideoLoaded, which reveals the list. A lifecycle delegate attached in the
 * constructor tracks time on screen.
 */
package com.rentenia.dash.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.UserEntersTutorialVideos;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTrackingDelegate;
import com.rentenia.dash.app.fragment.mvp.TutorialVideosContract;
import com.rentenia.dash.app.fragment.mvp.TutorialVideosPresenter;
import com.rentenia.dash.app.ui.adapter.TutorialVideoAdapter;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.youtube.PlaylistResponse;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import java.util.List;

public class TutorialVideosFragment
		extends StatusBarAwareLivpFragment<TutorialVideosContract.View>
		implements TutorialVideosContract.View, TutorialVideoAdapter.OnTutorialVideoLoadedListener {

	@BindView(R.id.navigationBarTitle)
	TextView title;

	@BindView(R.id.progress)
	View progress;

	@BindView(R.id.error)
	View error;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	private Unbinder viewUnbinder;
	private TutorialVideoAdapter adapter;
	private TutorialVideosContract.Presenter presenter;

	public TutorialVideosFragment() {
		super();
		attachLifecycleDelegate(new TimeSpentOnScreenTrackingDelegate(Mappings.Screen.TUTORIAL_VIDEOS));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.tutorial_videos_fragment, container, false);
		viewUnbinder = ButterKnife.bind(this, view);
		title.setText(R.string.tutorial_videos_section_title);

		final View navigationBar = view.findViewById(R.id.navigationBar);
		shiftViewBelowStatusBar(navigationBar);
		navigationBar.setOnClickListener(v -> NavigationManager.INSTANCE.onDismiss());

		AnalyticsManager.INSTANCE.track(new UserEntersTutorialVideos());

		return view;
	}

	@Override
	public void onFragmentDestroyed() {
		DashApplication.dispatch(this);
		super.onFragmentDestroyed();
	}

	@Override
	protected void onFragmentViewDestroyed() {

		// Detached before unbinding so a late load callback cannot reach onTutorialVideoLoaded
		// after progress and recyclerView are nulled.
		adapter.setLoadedListener(null);

		if (viewUnbinder != null) {
			viewUnbinder.unbind();
		}

		super.onFragmentViewDestroyed();
	}

	@Override
	protected BasePresenter<TutorialVideosContract.View> createPresenter() {

		TutorialVideosPresenter presenter = new TutorialVideosPresenter();
		this.presenter = presenter;

		// Uses recyclerView, so the views must already be bound when the presenter is created;
		// taps on a video go straight to the presenter's onVideoTapped.
		adapter = new TutorialVideoAdapter(presenter::onVideoTapped);
		adapter.setLoadedListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		return presenter;
	}

	@Override
	public void setVideoItems(List<PlaylistResponse.PlaylistItem> items) {
		adapter.setVideos(items);
	}

	@Override
	public void setHasNetwork(boolean hasNetwork) {

		if (hasNetwork) {
			error.setVisibility(View.GONE);
		} else {
			// Only the offline case hides progress and list; regaining the network hides just the
			// error and leaves the rest to later calls.
			progress.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showLoadingProgress() {
		progress.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the list's space in the layout while loading.
		recyclerView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showDataError() {
		progress.setVisibility(View.GONE);
		((TextView)error).setText(getString(R.string.tutorial_videos_unexpected_error));
		error.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTutorialVideoLoaded() {

		// Runs for each loaded video; the first call reveals the list and later calls change
		// nothing.
		if (progress.getVisibility() != View.GONE) {
			progress.setVisibility(View.GONE);
		}

		if (recyclerView.getVisibility() != View.VISIBLE) {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
}
