/*
 * Shows a touch-lock screen with a switch and a looping video that follows the lock state.
 * onCreateView binds the views, wires the switch and detaches both video layouts. onResume
 * subscribes to the stored lock state and to the device connection, and only a bonded connection
 * enables the whole layout. Each lock-state value goes through applyTouchLockActiveState, which
 * swaps the attached layout and restarts the matching player. User toggles take the same path but
 * also send a TouchLock message, and the triggerChangeEvents flag tells the two apart.
 */
package com.rentenia.dash.app.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.ui.ListItemIconLabelSwitch;
import com.rentenia.dash.app.ui.LoopingVideoPlayer;
import com.rentenia.dash.app.ui.navigation.SectionClickHandler;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.util.TextSpans;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.message.TouchLock;
import com.rentenia.thedash.app.R;

public class TouchLockFragment extends StatusBarAwareFragment {

	@SuppressWarnings("unused")
	@BindView(R.id.layout)
	ViewGroup layout;

	@SuppressWarnings("unused")
	@BindView(R.id.switch_holder)
	ListItemIconLabelSwitch switchHolder;

	@SuppressWarnings("unused")
	@BindView(R.id.player_layout)
	FrameLayout playerLayout;

	@SuppressWarnings("unused")
	@BindView(R.id.layout_lock_on)
	ViewGroup lockOnLayout;

	@SuppressWarnings("unused")
	@BindView(R.id.layout_lock_off)
	ViewGroup lockOffLayout;

	private Unbinder viewUnbinder;
	/**
	 * False while a value observed in onResume is applied, so the switch callback does not send it
	 * back as a TouchLock message; it also starts false, so nothing is sent before the first
	 * observed value.
	 */
	private boolean triggerChangeEvents;

	private LoopingVideoPlayer lockOnPlayer;
	private LoopingVideoPlayer lockOffPlayer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.touchlock_fragment, container, false);
		viewUnbinder = ButterKnife.bind(this, view);

		final View navigationBar = view.findViewById(R.id.navigationBar);
		shiftViewBelowStatusBar(navigationBar);
		SectionClickHandler.attachDismiss(navigationBar);

		final TextView title = navigationBar.findViewById(R.id.navigationBarTitle);
		title.setText(R.string.touch_lock_page_title);

		switchHolder.bind(R.drawable.ic_touch_lock, R.string.touch_lock_page_title, (buttonView, isChecked) -> applyTouchLockActiveState(isChecked));

		// 'lock on' video
		Typeface boldTypeface = TextSpans.loadTypeface(getActivity(), R.font.font_bold);
		if (boldTypeface != null) {
			final TextView textLockOnView = lockOnLayout.findViewById(R.id.text_lock_on);
			TextSpans.applyBoldSpans(textLockOnView, boldTypeface, R.color.Rentenia_WHI);
		}
		lockOnPlayer = lockOnLayout.findViewById(R.id.video_lock_on);

		// 'lock off' video
		if (boldTypeface != null) {
			final TextView textLockOffView = lockOffLayout.findViewById(R.id.text_lock_off);
			TextSpans.applyBoldSpans(textLockOffView, boldTypeface, R.color.Rentenia_WHI);
		}
		lockOffPlayer = lockOffLayout.findViewById(R.id.video_lock_off);

		// remove both views from the view hierarchy
		playerLayout.removeView(lockOnLayout);
		// Neither layout stays attached until the lock state is known; applyTouchLockActiveState
		// adds back the one to show.
		playerLayout.removeView(lockOffLayout);

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// The switch stays disabled until the first non-null lock state arrives, because
		// applyTouchLockActiveState is what enables it again.
		ViewUtils.setEnabledRecursive(false, new ViewGroup[]{switchHolder});

		// observe lock state
		unsubscribeOnPause(DashBridge.INSTANCE.userSettingsState.touchLockEnabled
				.observe()
				.filter(touchLockEnabled -> touchLockEnabled != null)
				.distinctUntilChanged()
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(touchLockEnabled -> {

					// Cleared around setChecked so a change callback fired from it sends no
					// TouchLock event; distinctUntilChanged above keeps a repeated value from
					// restarting the video.
					triggerChangeEvents = false;
					applyTouchLockActiveState(touchLockEnabled);
					switchHolder.setChecked(touchLockEnabled == Boolean.TRUE);
					triggerChangeEvents = true;

				}));

		// observe device connection state
		unsubscribeOnPause(DashBridge.INSTANCE.connectionState.state
				.observeOnMain()
				.subscribe(state -> ViewUtils.setEnabledRecursive(state.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED, new ViewGroup[]{layout})));

		TimeSpentOnScreenTracker.INSTANCE.onScreenOpen(Mappings.Screen.TOUCH_LOCK);
	}

	@Override
	public void onPause() {

		// make sure videos are stopped while not on-screen
		lockOnPlayer.stop();
		lockOffPlayer.stop();

		TimeSpentOnScreenTracker.INSTANCE.onScreenLeave(Mappings.Screen.TOUCH_LOCK);

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (viewUnbinder != null) {
			viewUnbinder.unbind();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		DashApplication.dispatch(this);
		super.onDestroy();
	}

	private void applyTouchLockActiveState(Boolean touchLockActive) {

		timber.log.Timber.d("touch lock active change: %s", touchLockActive);

		ViewUtils.setEnabledRecursive(true, new ViewGroup[]{switchHolder});

		if (triggerChangeEvents) {
			// Only user toggles reach this with the flag set; the new state goes to the event
			// manager as a raw TouchLock message.
			DashBridge.INSTANCE.eventManager.handleRawData(new TouchLock(touchLockActive));
		}

		// An active lock attaches the 'lock off' layout and removes the 'lock on' one, and the
		// reverse when inactive; addView throws for a view that already has a parent, hence the
		// getParent check.
		if (touchLockActive) {
			if (lockOffLayout.getParent() == null) {
				playerLayout.addView(lockOffLayout);
				lockOffLayout.setVisibility(View.VISIBLE);
			}
			playerLayout.removeView(lockOnLayout);
		} else {
			if (lockOnLayout.getParent() == null) {
				playerLayout.addView(lockOnLayout);
				lockOnLayout.setVisibility(View.VISIBLE);
			}
			playerLayout.removeView(lockOffLayout);
		}

		// get the index of the currently active view
		int index = touchLockActive ? 0 : 1;

		// fetch the video player and set its path
		LoopingVideoPlayer player = getPlayerForSwitcherIndex(index);
		// Index 0 (lock active) selects lockOffPlayer and touch_lock_off; index 1 selects
		// lockOnPlayer and touch_lock_on, matching the layout attached above.
		player.setVideoPath(getVideoPathForSwitcherIndex(index));

		// (re)start the player
		player.start();

		// trigger a new layout pass on this video player
		player.requestLayout();
	}

	private LoopingVideoPlayer getPlayerForSwitcherIndex(int index) {
		return index == 0 ? lockOffPlayer : lockOnPlayer;
	}

	private String getVideoPathForSwitcherIndex(int index) {
		return String.format("android.resource://%s/raw/%d", getActivity().getPackageName(), index == 0 ? R.raw.touch_lock_off : R.raw.touch_lock_on);
	}
}
