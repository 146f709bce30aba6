/*
 * Home screen view driven by a presenter. The fragment inflates and binds its layout, then turns
 * taps on the nav buttons, battery dashes, touch lock swipe and demo exit button into presenter
 * calls. The presenter answers through the View methods below, which show, hide or fill single
 * views. The presenter is created in onViewCreated and is told about each resume and pause. When a
 * non-empty tile list arrives, the tile panel slides in after a one second delay while the big
 * dashes move into the nav bar indicator; an empty list switches straight back. clearScreen hides
 * all the state views and resets alpha and the tile adapter, so the next set of show calls starts
 * from a blank screen.
 */
package com.rentenia.dash.app.fragment;

import android.animation.Animator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentenia.dash.app.DashApplication;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.DeviceProperties;
import com.rentenia.dash.app.analytics.Disconnect;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.fragment.mvp.HomeFragmentMvp;
import com.rentenia.dash.app.fragment.mvp.HomeFragmentPresenter;
import com.rentenia.dash.app.modules.education.dailyReminders.EducationReminderScheduler;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.app.ui.DashBatteryIndicator;
import com.rentenia.dash.app.ui.IndicatorHost;
import com.rentenia.dash.app.ui.adapter.EducationTilePagerAdapter;
import com.rentenia.dash.app.ui.affiliated.AffiliatedHomePicker;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.ui.transition.DashesTransition;
import com.rentenia.dash.app.ui.transition.TransitionAnimations;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.ui.NumberBubble;
import com.rentenia.dash.lib.ui.TouchLockLayout;
import com.rentenia.dash.lib.util.Clocks;
import com.rentenia.dash.lib.util.ViewUtils;
import com.rentenia.thedash.app.R;

import java.util.List;

import kotlin.Unit;

public class HomeFragment extends DashesTransitionFragment implements HomeFragmentMvp.View {
	@BindView(R.id.exitDemoModeButton) TextView exitDemoModeButton;

	@BindView(R.id.touch_lock_view) TouchLockLayout touchLockView;
	@BindView(R.id.touch_lock_arrow_left) View touchLockArrowLeft;
	@BindView(R.id.touch_lock_arrow_right) View touchLockArrowRight;
	@BindView(R.id.touch_lock_info_txt) TextView touchLockInfoText;

	@BindView(R.id.status_txt) TextView connectionStatusText;
	@BindView(R.id.starkey_branding_txt) TextView starkeyBrandingText;

	@BindView(R.id.connection_progress) View connectionProgressBar;
	@BindView(R.id.dash_name_title) TextView dashName;

	@BindView(R.id.button_bar) ViewGroup iconBar;
	// Bottom navigation bar buttons
	@BindView(R.id.picker_activity) ViewGroup activityButton;
	@BindView(R.id.picker_mycontrols) ViewGroup myControlsButton;
	@BindView(R.id.picker_sound) ViewGroup soundButton;
	@BindView(R.id.picker_profile) ViewGroup profileButton;
	@BindView(R.id.picker_settings) ViewGroup settingsButton;
	@BindView(R.id.picker_support) ViewGroup serviceButton;
	@BindView(R.id.picker00) ImageView activityIcon;

	@BindView(R.id.no_device_layout) View noDeviceLayout;
    @BindView(R.id.dashes_layout) View bigDashes;
	@BindView(R.id.homeTilesContainer) View tilesContainer;
	@BindView(R.id.homeTilesBackground) View tilesBackground;
	@BindView(R.id.homeTilesViewPager) ViewPager tilesViewPager;
	@BindView(R.id.bluetoothOffLayout) View bluetoothOffLayout;
	@BindView(R.id.bluetoothTurnOnButton) View bluetoothTurnOnButton;
	@BindView(R.id.readyToReconnectLayout) View readyToReconnectLayout;

	/**
	 * These two indicators are looked up with findViewById in onCreateView rather than bound.
	 * getBatteryIndicator returns the nav bar one whenever it is visible.
	 */
	private DashBatteryIndicator batteryIndicator;
	private DashBatteryIndicator navbarBatteryIndicator;

	/**
	 * Stays null until onViewCreated. The click lambdas set in onCreateView read this field at tap
	 * time rather than capturing a value.
	 */
	@Nullable private HomeFragmentMvp.Presenter presenter;
	/**
	 * Created on the first setupEducationNotificationsAlarm call that has a context, then reused
	 * by later calls.
	 */
	@Nullable private EducationReminderScheduler educationRemindersAlarmsScheduler;

	@Nullable private Unbinder viewUnbinder;

	/**
	 * Both animators are kept so that prepareDashesTransition can cancel them. The tiles listener
	 * sets tilesAnimator back to null when it ends or is cancelled.
	 */
	@Nullable private ViewPropertyAnimator tilesBackgroundAnimator;
	@Nullable private ViewPropertyAnimator tilesAnimator;
	// Fired when cross fading the connecting text field and the branding message (delay)
    private Runnable crossFadeConnectionStatusToStarkeyBranding = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted on starkeyBrandingText and onDestroyView does not remove it,
            // so it can run after unbind has set these fields to null.
            if (connectionStatusText != null && starkeyBrandingText != null) {
                ViewUtils.crossFade(connectionStatusText, starkeyBrandingText, 300L);
            }
        }
    };

	/**
	 * Posted by showTilesAvailable with a 1000 ms delay. It runs the tile slide-in, the background
	 * fade-in and the move of the big dashes into the nav bar indicator as one timed sequence.
	 */
	private Runnable tilesViewAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			// One interpolator is shared, so the slide, the fade and the dash transition all ease
			// the same way.
			final DecelerateInterpolator interpolator = new DecelerateInterpolator(5f);
			// Captures the big indicator's bounds, alpha, battery levels and edition at the moment
			// the runnable runs. These values are the starting point of the transition.
			final IndicatorHost.IndicatorViewProperties indicatorViewProperties =
					new IndicatorHost.IndicatorViewProperties(batteryIndicator);
			
			final DashesTransition transitionAnimation = new DashesTransition(
					indicatorViewProperties.getBounds(),
					indicatorViewProperties.getAlpha(),
					indicatorViewProperties.getLeftBatteryLevel(),
					indicatorViewProperties.getRightBatteryLevel(),
					indicatorViewProperties.getDashEdition(),
					interpolator,
					TransitionAnimations.contentOffsetProvider,
					TransitionAnimations.batteryIndicatorProvider,
					() -> {
						// INVISIBLE keeps the layout space. showTilesAvailable tests for exactly
						// INVISIBLE to tell that the tiles have replaced the dashes.
						bigDashes.setVisibility(View.INVISIBLE);
						return Unit.INSTANCE;
					},
					null);

			// Shifting the panel right by its own width puts it just off screen. For example, a
			// width of 1080 px starts at +1080 and slides to 0 over 1000 ms.
			tilesContainer.setTranslationX(tilesContainer.getWidth());
			tilesContainer.setVisibility(View.VISIBLE);
			tilesAnimator = tilesContainer.animate().translationX(0)
						.setInterpolator(interpolator)
						.setDuration(1000)
						.setListener(new Animator.AnimatorListener() {
							// Records whether the dash transition was started, so a cancel only
							// finishes a transition that is actually running.
							private boolean hasStarted = false;
							@Override public void onAnimationStart(Animator animation) {
								hasStarted = true;
								// The dash transition runs for the same 1000 ms as the slide. The
								// nav bar indicator is made visible only when the transition
								// completes.
								transitionAnimation.start(navbarBatteryIndicator, 1000L, null, () -> {
									navbarBatteryIndicator.setVisibility(View.VISIBLE);
									return Unit.INSTANCE;
								});
							}
							@Override public void onAnimationEnd(Animator animation) {
								hasStarted = false;
								tilesAnimator = null;
							}
							@Override public void onAnimationCancel(Animator animation) {
								// A cancel that arrives before onAnimationStart, for example from
								// prepareDashesTransition, skips finish() because nothing was
								// started.
								if (hasStarted) {
									hasStarted = false;
									transitionAnimation.finish();
								}
								tilesAnimator = null;
							}
							@Override public void onAnimationRepeat(Animator animation) {
							}
						});

			tilesBackground.setAlpha(0f);
			tilesBackground.setVisibility(View.VISIBLE);
			tilesBackgroundAnimator = tilesBackground.animate().alpha(1)
							.setInterpolator(interpolator)
							.setDuration(1000);

			// Both animations start together, so the panel and its background arrive at the same
			// time.
			tilesAnimator.start();
			tilesBackgroundAnimator.start();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		viewUnbinder = ButterKnife.bind(this, view );

		shiftViewBelowStatusBar(view.findViewById(R.id.header));

		// Each cast assumes the layout declares a DashBatteryIndicator at that id. A missing id
		// would give null here and fail later on first use.
		batteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.dash_battery_indicator);
		navbarBatteryIndicator = (DashBatteryIndicator) view.findViewById(R.id.homeNavBarDashBatteryIndicator);

		profileButton.setOnClickListener(v -> presenter.onProfileButtonTapped());
		myControlsButton.setOnClickListener(v -> presenter.onControlsButtonTapped());
		settingsButton.setOnClickListener(v -> presenter.onSettingsButtonTapped());
		serviceButton.setOnClickListener(v -> presenter.onServiceButtonTapped());
		soundButton.setOnClickListener(v -> presenter.onSoundButtonTapped());
		activityButton.setOnClickListener(v -> presenter.onActivityButtonTapped());
		// Asks the system to prompt the user to turn Bluetooth on. getActivity() is null when the
		// fragment is detached, and in that case the tap does nothing.
		bluetoothTurnOnButton.setOnClickListener(v -> {
			Context context = getActivity();
			if(context != null) {
				context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			}
		});

		// Fades the hint views as the swipe advances. For example, 40 gives alpha 0.6 and 100
		// gives 0. The float cast keeps the division from truncating.
		touchLockView.setOnSwipingListener(percentage -> {
            touchLockArrowLeft.setAlpha(1 - (float) percentage / 100);
            touchLockArrowRight.setAlpha(1 - (float) percentage / 100);
            touchLockInfoText.setAlpha(1 - (float) percentage / 100);
        });

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Builds the presenter from shared singletons: app features, tile state, navigation, the
		// touch lock setting, the connected device, the screen time tracker, the last device name
		// and the Bluetooth monitor. onViewCreated(this) then hands it this view.
		presenter = new HomeFragmentPresenter(
				AppState.APP_STATE.features,
				AppState.APP_STATE.educationTilesState,
				NavigationManager.INSTANCE,
				DashBridge.INSTANCE.userSettingsState.touchLockEnabled,
				DashBridge.INSTANCE.connectionState.device,
				TimeSpentOnScreenTracker.INSTANCE,
				AppState.APP_STATE.settings.lastConnectedDeviceName,
				BluetoothMonitor.instance
		);
		presenter.onViewCreated(this);
		// Order matters here. The disconnect is tracked and the eject animation starts while the
		// big dashes are still visible, and only then is the presenter told to leave demo mode.
		exitDemoModeButton.setOnClickListener(v -> {
			trackDisconnectEvent();
			prepareEjectTransition();
			presenter.exitDemoButtonTapped();
		});
		// Dash indexes 0 and 1 are passed to the presenter unchanged.
		batteryIndicator.setDashClickListener(0, v -> presenter.batteryIndicatorTapped(0));
		batteryIndicator.setDashClickListener(1, v -> presenter.batteryIndicatorTapped(1));
        touchLockView.setOnSwipedListener(() -> presenter.onTouchLockDeactivated());
	}

	private void trackDisconnectEvent() {
		AnalyticsManager.INSTANCE.track(Disconnect.createWith(DeviceProperties.create()));
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onViewResumed();
	}

	@Override
	public void onPause() {
		presenter.onViewPaused();

		super.onPause();
	}

	@Override
	public void onDestroy() {
		DashApplication.dispatch(this);

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The pending tile runnable is removed before unbinding, because it dereferences bound
		// views that unbind sets to null.
		tilesContainer.removeCallbacks(tilesViewAnimationRunnable);
		if( viewUnbinder != null ) {
			viewUnbinder.unbind();
		}
		super.onDestroyView();
	}
	
	@Override
	public boolean handleBackKey() {
		return true;
	}
	
	// HomeFragmentMvp.View
	
	@Override
	public void setIndicatorViewInvisible() {
		// Acts on whichever indicator getBatteryIndicator picks, so the call follows the dashes
		// after they move into the nav bar.
		getBatteryIndicator().setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void setIndicatorViewVisible() {
		getBatteryIndicator().setVisibility(View.VISIBLE);
	}
	
	@Override
	public IndicatorHost.IndicatorViewProperties getIndicatorViewProperties() {
		return new IndicatorHost.IndicatorViewProperties(getBatteryIndicator());
	}
	
	@Override
	public void setupEducationNotificationsAlarm() {
		Context context = getContext();
		// With no context nothing is created. A scheduler built on an earlier call is still asked
		// to reschedule below.
		if (educationRemindersAlarmsScheduler == null && context != null) {
		    educationRemindersAlarmsScheduler = new EducationReminderScheduler(
		            getContext(),
					AppState.APP_STATE.settings,
		            Clocks.INSTANCE.select(false)
            );
        }
        
        if (educationRemindersAlarmsScheduler != null) {
		    educationRemindersAlarmsScheduler.scheduleEducationReminders();
        }
	}

	@Override
	public void setDashEdition(int edition) {
		// Both indicators get the same edition, so the dashes look the same before and after the
		// transition.
		batteryIndicator.setDashEdition(edition);
		navbarBatteryIndicator.setDashEdition(edition);
	}
	
	@Override
	public void setDashName(String name) {
        dashName.setText(name);
	}
	
	@Override
	public void setConnectionStatusText(int textRes) {
        connectionStatusText.setText(getString(textRes));
	}
	
	@Override
	public void setConnectionStatusText(int textRes, CharSequence text) {
        connectionStatusText.setText(getString(textRes, text));
	}
	
	@Override
	public void setActivityIcon(int res) {
        activityIcon.setImageResource(res);
	}

	@Override
	public void setMyControlsButtonEnabled(boolean enabled) {
		myControlsButton.setEnabled(enabled);
	}

	@Override
	public void setSoundButtonEnabled(boolean enabled) {
		soundButton.setEnabled(enabled);
	}

	@Override
	public void showNoDeviceLayout() {
		noDeviceLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showBigDashes() {
		bigDashes.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showIconBar() {
		iconBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showConnectionProgressBar() {
		connectionProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showDashName() {
		dashName.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showConnectionStatusText() {
		connectionStatusText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showBluetoothOff() {
		bluetoothOffLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showReadyToReconnect() {
		readyToReconnectLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showTilesAvailable(List<EducationTile> educationTiles) {
		// The pager is refilled on every call, including with an empty list.
		fillTilesViewPager(educationTiles);
		
		if (educationTiles.size() > 0) {
			// Only posts the slide-in while the panel is not yet visible, so a list update while
			// tiles are showing does not replay the animation.
			if (tilesContainer.getVisibility() != View.VISIBLE) {
				tilesContainer.postDelayed(tilesViewAnimationRunnable, 1000);
			}
		} else {
			// INVISIBLE big dashes mean the tiles had replaced them. The views are switched back
			// at once, without animation.
			if (bigDashes.getVisibility() == View.INVISIBLE) {
				tilesContainer.setVisibility(View.INVISIBLE);
				tilesBackground.setVisibility(View.INVISIBLE);
				navbarBatteryIndicator.setVisibility(View.INVISIBLE);
				bigDashes.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void showBrandingStatusText() {
		if (starkeyBrandingText != null) {
			// Removing any pending run before posting again means repeated calls restart the 1000
			// ms delay instead of queueing several cross fades.
			starkeyBrandingText.removeCallbacks(crossFadeConnectionStatusToStarkeyBranding);
			starkeyBrandingText.postDelayed(crossFadeConnectionStatusToStarkeyBranding, 1000);
		}
	}

	@Override
	public void showExitDemoModeButton() {
		// GONE rather than INVISIBLE, so the status text gives up its layout space while the demo
		// button is shown.
		connectionStatusText.setVisibility(View.GONE);
		exitDemoModeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTouchLockView() {
		touchLockView.setVisibility(View.VISIBLE);
		touchLockArrowLeft.setVisibility(View.VISIBLE);
		touchLockArrowRight.setVisibility(View.VISIBLE);
		touchLockInfoText.setVisibility(View.VISIBLE);
	}

	@Override public void clearScreen() {
		ViewUtils.hide(
				touchLockView,
				touchLockArrowLeft, touchLockArrowRight, touchLockInfoText,
				exitDemoModeButton, connectionStatusText, connectionProgressBar, starkeyBrandingText, dashName,
				iconBar,
				noDeviceLayout, bigDashes, bluetoothOffLayout, readyToReconnectLayout, tilesContainer, tilesBackground
		);

		// Restores full alpha on both texts, which the cross fade animates, so a later show call
		// starts fully opaque.
		connectionStatusText.setAlpha(1f);
		starkeyBrandingText.setAlpha(1f);
		// Detaching the adapter drops the tile pages. A later showTilesAvailable call sets a new
		// adapter.
		tilesViewPager.setAdapter(null);
	}

	@Override public void hideTouchLockView() {
		ViewUtils.hide(touchLockView, touchLockArrowLeft, touchLockArrowRight, touchLockInfoText);
	}
	
	@Override
	public void prepareDashesTransition() {
		// Cancelling tilesAnimator runs its onAnimationCancel. That finishes a started dash
		// transition and clears the field.
		if (tilesAnimator != null) {
			tilesAnimator.cancel();
		}
		
		if (tilesBackgroundAnimator != null) {
			tilesBackgroundAnimator.cancel();
		}
		
		// Also drops a slide-in that is still waiting for its delay.
		tilesContainer.removeCallbacks(tilesViewAnimationRunnable);
		
		dashesTransitionDelegate.updateIndicator();
	}
	
	private void prepareEjectTransition() {
		// Runs only while the big dashes are on screen.
		if (bigDashes != null && bigDashes.getVisibility() == View.VISIBLE) {
			dashesTransitionDelegate.updateIndicator();
			Rect dashRect = new Rect();
			TransitionAnimations.storeScreenBounds(batteryIndicator, dashRect);
			// Insetting by half the width and half the height shrinks the rect to its centre
			// point. For example, (100,300)-(300,380) becomes (200,340)-(200,340). That point and
			// alpha 0f are handed to the shared dashes transition.
			dashRect.inset(dashRect.width() / 2, dashRect.height() / 2);
			TransitionAnimations.dashesTransition.start(
					dashRect,
					0f,
					getResources().getInteger(R.integer.animation_duration_short),
					null,
					null
			);
		}
	}
	
	@Override
	public void highlightNewFeature(AffiliatedHomePicker picker, int count) {
		final NumberBubble bubble;
		
		// Each picker value maps to the number bubble inside its nav button. Any other value
		// throws.
		switch (picker) {
			case ACTIVITY:
				bubble = activityButton.findViewById(R.id.activity_features_bubble);
				break;
			case CONTROLS:
				bubble = myControlsButton.findViewById(R.id.controls_features_bubble);
				break;
			case SOUND:
				bubble = soundButton.findViewById(R.id.sound_features_bubble);
				break;
			case PROFILE:
				bubble = profileButton.findViewById(R.id.profile_features_bubble);
				break;
			case SETTINGS:
				bubble = settingsButton.findViewById(R.id.settings_features_bubble);
				break;
			case SUPPORT:
				bubble = serviceButton.findViewById(R.id.service_features_bubble);
				break;
			default:
				throw new IllegalArgumentException("unknown picker: " + picker);
		}
		
		bubble.setVisibility(View.VISIBLE);
		// The count is shown as plain decimal text, for example 3 gives "3".
		bubble.setText(String.valueOf(count));
	}
	
	private void fillTilesViewPager(List<EducationTile> educationTiles) {
		// A new adapter is built for each list. Its select and close callbacks pass the tile
		// straight to the presenter.
		EducationTilePagerAdapter adapter = new EducationTilePagerAdapter(
				getResources(),
				educationTiles,
				tile -> {
					presenter.onTileSelected(tile);
                    return Unit.INSTANCE;
                },
				tile -> {
					presenter.onTileClose(tile);
                    return Unit.INSTANCE;
                });
		
		// The dimension is truncated to whole pixels for the page margin.
		final int inset = (int)getResources().getDimension(R.dimen.inset_normal);
		tilesViewPager.setAdapter(adapter);
		tilesViewPager.setPageMargin(inset);
		// Keeps up to three pages on each side of the current one alive.
		tilesViewPager.setOffscreenPageLimit(3);
	}
	
	private DashBatteryIndicator getBatteryIndicator() {
	    // Prefer the nav bar indicator while it is shown
	    if (navbarBatteryIndicator.getVisibility() == View.VISIBLE) {
	        return navbarBatteryIndicator;
        } else {
	        return batteryIndicator;
        }
	}
}
