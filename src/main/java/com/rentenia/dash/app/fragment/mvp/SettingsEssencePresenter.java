/*
 * Drives the settings screen by subscribing, on start, to the device connection state, the feature
 * set, the unit settings, the activity state, the analytics choice, GPS, Google Fit and Alexa, and
 * turning each new value into show, hide, enable, disable, on or off calls on the view on the main
 * thread. Subscriptions tied to one feature set live in their own composite, which is cleared
 * whenever a new feature set arrives so per-feature observers don't pile up. Toggling LED feedback
 * flips the current flag and sends it to the device, or writes it to local state in simulation,
 * then shows the next value that arrives. onStart must run before any tap handler, because the
 * handlers use the view it stores.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.DeviceProperties;
import com.rentenia.dash.app.analytics.Disconnect;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.features.model.SettingsFeature;
import com.rentenia.dash.app.ui.affiliated.AffiliatedItemList;
import com.rentenia.dash.app.ui.affiliated.NewReleaseFeaturesPresenter;
import com.rentenia.dash.app.ui.navigation.NavigationCallbacks;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.ServiceCommand;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.UserSettingsState;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.LocationService;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityState;
import com.rentenia.message.ExternalAssistantConfiguration;
import com.rentenia.message.FeatureFlags;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SettingsEssencePresenter extends BasePresenter<SettingsEssenceContract.View> implements SettingsEssenceContract.Presenter  {
	private final FeatureState featureState;
	private final LocationService.GpsStatus gpsStateReceiver;
	private final NavigationCallbacks navigationEngine;
	private final Observable<Boolean> gpsRequestedObservable;
	private final Observable<Boolean> googleFitEnabledObservable;

	/**
	 * Built from the companion item list, attached to the view in onStart and detached in onStop.
	 */
	private NewReleaseFeaturesPresenter newFeaturesAdapter = new NewReleaseFeaturesPresenter(AffiliatedItemList.COMPANION.getItems());
	/**
	 * Set in onStart; every apply and tap method calls into it, so none of them may run before
	 * onStart.
	 */
	private SettingsEssenceContract.View view;
	/** The subscriptions that the current feature set needs, replaced with each feature set. */
	private CompositeSubscription featureSubscriptions;


	public SettingsEssencePresenter(FeatureState featureState,
	                                LocationService.GpsStatus gpsStateReceiver,
	                                NavigationCallbacks navigationEngine,
									Observable<Boolean> gpsRequestedObservable,
								    Observable<Boolean> googleFitEnabledObservable) {
		this.featureState = featureState;
		this.gpsStateReceiver = gpsStateReceiver;
		this.navigationEngine = navigationEngine;
		this.gpsRequestedObservable = gpsRequestedObservable;
		this.googleFitEnabledObservable = googleFitEnabledObservable;
	}


	@Override
	public void onStart(SettingsEssenceContract.View view) {
		this.view = view;
		gpsStateReceiver.startMonitoring();

		// Decides whether the device-dependent rows are hidden, disabled or left as they are, and
		// whether the disconnect button shows.
		addSubscriptions((DashBridge.INSTANCE.connectionState.state.observe()
				.observeOn(AndroidSchedulers.mainThread())).subscribe((deviceStatus) -> {
			applyConnectionState(deviceStatus);
		}));

		// Created before the feature-set subscription below, because applyFeatureSet clears this
		// composite and adds to it on every emission; it is also registered with the presenter's
		// subscriptions so it goes with them.
		featureSubscriptions = new CompositeSubscription();
		addSubscriptions(featureSubscriptions);
		addSubscriptions(featureState.getFeatureSet().observe()
				.filter(RxUtils.NOT_NULL_PREDICATE)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((features) -> {
					applyFeatureSet(features);
				}));


		// Either unit changing rebuilds the whole label, since updateUnitsEntry reads the current
		// value of both settings rather than the emitted one.
		addSubscriptions(Observable.merge(DashBridge.INSTANCE.userSettingsState.distanceUnit.observe(),
				DashBridge.INSTANCE.userSettingsState.weightUnit.observe())
				.observeOn(AndroidSchedulers.mainThread()).subscribe((u) -> {
			updateUnitsEntry();
		}));

		addSubscriptions(DashBridge.INSTANCE.activity.observe()
				.observeOn(AndroidSchedulers.mainThread())
				.filter(RxUtils.NOT_NULL_PREDICATE)
				.subscribe((activityState) -> {
					applyActivityState(activityState);
				}));

		addSubscriptions(AppState.APP_STATE.settings.sharesAnalytics.observeOnMain()
				.filter(RxUtils.NOT_NULL_PREDICATE)
				.subscribe((shares) -> {
					applyAnalyticsState(shares);
				}));

		// GPS, Google Fit and Alexa don't depend on a connected device, so they are wired once
		// here rather than per feature set.
		setupDeviceIndependentFeatures();
		newFeaturesAdapter.attachView(view);
	}

	@Override
	public void onStop() {
		newFeaturesAdapter.detachView();
		gpsStateReceiver.stopMonitoring();
	}

	@Override
	public void onLedFeedbackTapped() {
		// In simulation the flag is flipped in local state only; otherwise the row is disabled
		// while the command is sent, and the LED subscription from applyFeatureSet re-enables it
		// once a new value arrives while bonded.
		if (DashBridge.isSimulationActive()) {
			writeInDemoMode(FeatureFlags.Feature.LED_FEEDBACK, DashBridge.INSTANCE.featureFlagState.ledFeedbackEnabled);
		} else {
			write(() -> view.setLedFeedbackDisabled(),
					FeatureFlags.Feature.LED_FEEDBACK,
					DashBridge.INSTANCE.featureFlagState.ledFeedbackEnabled,
					BleCommand.featureFlags,
					enabled -> {
				if (enabled == Boolean.TRUE) view.setLedFeedbackOn();
				else view.setLedFeedbackOff();
			});
		}
	}

	@Override
	public void onAlexaTapped() {
		navigationEngine.onSectionShown("alexa");
		// Clears the highlight on the matching companion item once its section has been opened.
		setFeatureToNotBeHighlightedAnymore(R.id.alexa);
	}

	@Override
	public void onUnitsEntryTapped() {
		navigationEngine.onSectionShown("unit settings");
	}

	@Override
	public void onCalibrationEntryTapped() {
		navigationEngine.onSectionShown("calibration");
	}

	@Override
	public void onTouchLockEntryTapped() {
		navigationEngine.onSectionShown("touch lock");
	}

	@Override
	public void onAnalyticsEntryTapped() {
		navigationEngine.onSectionShown("analytics");
		setFeatureToNotBeHighlightedAnymore(R.id.analytics);
	}

	@Override
	public void disconnectFromAppTapped() {
		DashBridge.INSTANCE.eventManager.submitRequest(new ServiceCommand(ServiceCommand.ServiceCommandType.DISCONNECT_FROM_DEVICE));
		// The replace rebuilds the history from the section's path, so back navigation can't
		// return to settings after the disconnect.
		navigationEngine.onSectionReplaced("wizard lets get started", kotlin.Unit.INSTANCE);
		// Tracked after the request and navigation, using the device properties available at that
		// moment.
		trackDisconnectEvent();
	}

	private void trackDisconnectEvent() {
		AnalyticsManager.INSTANCE.track(Disconnect.createWith(DeviceProperties.create()));
	}

	/**
	 * Walks the companion items and sets the enabled state to false on each item whose submenu
	 * entry has the given resource id; if no item matches, nothing changes.
	 */
	private void setFeatureToNotBeHighlightedAnymore(int id){
		Observable.from(AffiliatedItemList.COMPANION.getItems().getItems())
				.filter(item -> item.getSubmenuEntry().getResId() == id)
				.subscribe(item -> item.getEnabledState().set(false));
	}


	/**
	 * Builds the units label from string resource ids, distance first and weight second, each
	 * added only when its setting is non-null.
	 */
	private void updateUnitsEntry() {
		final List<Integer> pieces = new ArrayList<>(3);

		{
			final UserSettingsState.DistanceUnitSetting setting = DashBridge.INSTANCE.userSettingsState.distanceUnit.get();
			if (setting != null) {
				pieces.add(setting.unit.getFormatter().getLabel());
			}
		}

		{
			final UserSettingsState.WeightUnitSetting setting = DashBridge.INSTANCE.userSettingsState.weightUnit.get();
			if (setting != null) {
				pieces.add(setting.unit.getFormatter().getLabel());
			}
		}

		final String name;
		// The number of ids picks the format: none gives a null label, one gives that label alone,
		// and two fill the two-part template; for example, distance set and weight null gives just
		// the distance label.
		if (pieces.isEmpty()) {
			name = null;
		} else if (pieces.size() == 1) {
			// An id of zero or less becomes an empty string instead of a resource lookup.
			name = pieces.get(0) > 0 ? view.getString(pieces.get(0)) : "";
		} else if (pieces.size() == 2) {
			final String a = pieces.get(0) > 0 ? view.getString(pieces.get(0)) : "";
			final String b = pieces.get(1) > 0 ? view.getString(pieces.get(1)) : "";
			name = view.getString(R.string.settings_entry_units_tuple_two, a, b);
		} else {
			final String a = pieces.get(0) > 0 ? view.getString(pieces.get(0)) : "";
			final String b = pieces.get(1) > 0 ? view.getString(pieces.get(1)) : "";
			final String c = pieces.get(2) > 0 ? view.getString(pieces.get(2)) : "";
			name = view.getString(R.string.settings_entry_units_tuple_three, a, b, c);
		}

		view.setUnitsEntry(name);
	}

	/**
	 * A null status is handled like a disconnect: every device-dependent row is hidden.
	 */
	private void applyConnectionState(DeviceStatus deviceStatus) {
		if (deviceStatus == null) {
			hideDeviceDependentFeatures();
			return;
		}

		switch (deviceStatus.state) {
			// Transitional and lost states keep the rows visible but disabled, so they can't send
			// commands while the link is not usable.
			case DEVICE_CONNECTING:
			case DEVICE_RECONNECTING:
			case DEVICE_CONNECTED_NOT_BONDED:
			case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
			case DEVICE_CONNECTION_LOST:
				disableDeviceDependentFeatures();
				view.showDisconnectButton();
				break;
			case DEVICE_DISCONNECTED:
				hideDeviceDependentFeatures();
				view.hideDisconnectButton();
				break;
			// Bonded only shows the button; the rows are enabled by the value subscriptions in
			// applyFeatureSet, which check isConnectedAndBonded when a value arrives. States not
			// listed change nothing.
			case DEVICE_CONNECTED_BONDED:
				view.showDisconnectButton();
				break;
		}
	}

	private void applyFeatureSet(FeatureSet feature) {
		// The subscriptions made for the previous feature set are dropped.
		featureSubscriptions.clear();
		// The device's DEX types may be null, so each check on them guards for null, and a null
		// set hides the touch lock row.
		final Set<BleFeature.DexType> types = feature.config.getBleFeature().getDexTypes();
		final boolean simulation = DashBridge.isSimulationActive();
		if (feature.supports(SettingsFeature.Setting.DASH_NAME)) {
			view.showDashNameFeature();

			// Editable name: the row starts disabled and is enabled only when a name value arrives
			// while bonded.
			if (types != null && types.contains(BleFeature.DexType.DASH_NAME_CONFIGURATION)) {
				view.setDashNameDisabled();

				featureSubscriptions.add(DashBridge.INSTANCE.userSettingsState.dashName.observe()
						.observeOn(AndroidSchedulers.mainThread()).subscribe((dashName) -> {
							if (DashBridge.isConnectedAndBonded()) {
								view.setDashNameEnabled();
							}

							view.setDashName(dashName);
						}));

				// Asks the device for its name so the subscription above receives a value; skipped
				// in simulation.
				if (!simulation && feature.config.getBleFeature().supports(BleFeature.DexType.DASH_NAME_CONFIGURATION)) {
					DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.deviceName);
				}
			} else {
				// Without name configuration the row is read-only and shows the connected device's
				// name, if there is one.
				view.setDashNameReadOnly();
				final DashDevice dashDevice = DashBridge.INSTANCE.connectionState.device.get();
				if (dashDevice != null) {
					view.setDashName(dashDevice.getName());
				}
			}
		} else {
			view.hideDashNameFeature();
		}

		if (types != null && types.contains(BleFeature.DexType.TOUCH_LOCK)) {
			view.showTouchLockFeature();
			view.setTouchLockDisabled();

			// In simulation no subscription is made, so the row stays visible but disabled.
			if (!simulation) {
				featureSubscriptions.add(DashBridge.INSTANCE.userSettingsState.touchLockEnabled.observe()
						.observeOn(AndroidSchedulers.mainThread())
						.filter(RxUtils.NOT_NULL_PREDICATE)
						.subscribe(enabled -> {
							if (DashBridge.isConnectedAndBonded()) {
								view.setTouchLockEnabled();
							}

							if (enabled) {
								view.setTouchLockOn();
							} else {
								view.setTouchLockOff();
							}
                        }));
			}
		} else {
			view.hideTouchLockFeature();
		}

		if (feature.supports(SettingsFeature.Setting.CALIBRATION)) {
			view.showCalibrationFeature();
			// Calibration needs a bonded real device with no activity running; applyActivityState
			// keeps this up to date later with the same rule.
			if (DashBridge.isConnectedAndBonded() && !simulation && !DashBridge.isActivityInProgress()) {
				view.setCalibrationEnabled();
			} else {
				view.setCalibrationDisabled();
			}
		} else {
			view.hideCalibrationFeature();
		}

		// LED feedback needs both the setting support and a non-null set of macro flags in the
		// config.
		if (feature.supports(SettingsFeature.Setting.LED_FEEDBACK) && feature.config.getMacroFeature().getMacroFlags() != null) {
			view.showLedFeedbackFeature();

			// Not disabled in simulation, so the demo toggle works without a bonded device.
			if (!simulation) {
				view.setLedFeedbackDisabled();
			}

			featureSubscriptions.add(DashBridge.INSTANCE.featureFlagState.ledFeedbackEnabled
					.observeOnMain()
					.filter(RxUtils.NOT_NULL_PREDICATE).subscribe(enabled -> {
						if (DashBridge.isConnectedAndBonded()) {
							view.setLedFeedbackEnabled();
						}

						if (enabled) {
							view.setLedFeedbackOn();
						} else {
							view.setLedFeedbackOff();
						}
                    }));

		} else {
			view.hideLedFeedbackFeature();
		}

		// Requests the current flag values from the device so the subscriptions above receive
		// fresh values.
		if (types != null && !DashBridge.isSimulationActive()) {
			if (types.contains(BleFeature.DexType.FEATURE_FLAG)) {
				DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.featureFlags);
			}
			if (types.contains(BleFeature.DexType.MACRO_FLAGS)) {
				DashBridge.INSTANCE.eventManager.handleCommand(BleCommand.macroEssenceFlag);
			}
		}
	}

	private void applyGoogleFitEnabled(Boolean googleFitEnabled) {
		// Null counts as off, because only Boolean.TRUE turns it on.
		if (googleFitEnabled == Boolean.TRUE) view.setGoogleFitOn();
		else view.setGoogleFitOff();
	}

	private void applyActivityState(ActivityState state) {
		// The emitted state isn't read; calibration is recomputed from the bridge's current
		// status, the same rule as in applyFeatureSet.
		if (!DashBridge.isActivityInProgress() && DashBridge.isConnectedAndBonded() && !DashBridge.isSimulationActive()) {
			view.setCalibrationEnabled();
		} else {
			view.setCalibrationDisabled();
		}
	}

	private void applyGpsState(boolean gpsState) {
		if (gpsState) view.setGpsAvailable();
		else view.setGpsNotAvailable();
	}

	private void applyGpsRequest(Boolean gpsRequested) {
		// Null counts as off, as with Google Fit.
		if (gpsRequested == Boolean.TRUE) view.setGpsOn();
		else view.setGpsOff();
	}

	private void applyAnalyticsState(boolean sharesAnalytics) {
		if (sharesAnalytics) {
			view.setAnalyticsOn();
		} else {
			view.setAnalyticsOff();
		}
	}

	private void setupDeviceIndependentFeatures() {

		addSubscriptions(
				gpsRequestedObservable.observeOn(AndroidSchedulers.mainThread())
				.subscribe((gpsRequested) -> {
					applyGpsRequest(gpsRequested);
				}),

				gpsStateReceiver.observeGpsState()
						.filter(RxUtils.NOT_NULL_PREDICATE).observeOn(AndroidSchedulers.mainThread())
						.subscribe((gpsState) -> {
							applyGpsState(gpsState);
						}),

				googleFitEnabledObservable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
						.subscribe((googleFitEnabled) -> {
							applyGoogleFitEnabled(googleFitEnabled);
						})
		);

		// Alexa rows are wired only if the manager reports support; otherwise the row is hidden
		// and nothing is subscribed.
		if (AppState.APP_STATE.alexaManager.isSupported()) {
			view.showAlexaFeature();
			addSubscriptions(
					AppState.APP_STATE.alexaManager.observeSignInState().compose(RxUtils.observeOnMainThread()).distinctUntilChanged().subscribe((state) -> {
						updateAlexaUIState();
					}),
					DashBridge.INSTANCE.externalAssistantState.getConfiguration().observeOnMain().subscribe((config) -> {
						updateAlexaUIState();
					})
			);

		} else {
			view.hideAlexaFeature();
		}
	}

	private void updateAlexaUIState() {
		// Signed in shows on only when a configuration exists and names Alexa as the enabled
		// assistant; any other sign-in state shows signed out.
		if (AppState.APP_STATE.alexaManager.getSignInState() == AlexaController.SignInState.SIGNED_IN) {
			ExternalAssistantConfiguration config = DashBridge.INSTANCE.externalAssistantState.getConfiguration().get();

			if (config != null && config.getEnabledAssistant().equals(ExternalAssistantConfiguration.AssistantType.ALEXA)) {
				view.setAlexaOn();
			} else {
				view.setAlexaOff();
			}
		} else {
			view.setAlexaSignedOut();
		}
	}

	/**
	 * Keeps the rows visible but not interactive, unlike hideDeviceDependentFeatures, which
	 * removes them.
	 */
	private void disableDeviceDependentFeatures() {
		view.setDashNameDisabled();
		view.setCalibrationDisabled();
		view.setLedFeedbackDisabled();
		view.setTouchLockDisabled();
	}

	private void hideDeviceDependentFeatures() {
		view.hideDashNameFeature();
		view.hideTouchLockFeature();
		view.hideCalibrationFeature();
		view.hideLedFeedbackFeature();

	}

	// Sends the toggled flag to the device and reports the next value that arrives after the change.
	private void write(rx.functions.Action0 then, FeatureFlags.Feature featureFlag, ValueQuery<Boolean> query, BleCommand command, rx.functions.Action1<Boolean> onResult) {
		{
			// Without a current value there is nothing to flip, so the view is left unchanged and
			// nothing is sent.
			final Boolean b = query.get();
			if (b == null) {
				return;
			}
			// Runs first so the row can't be tapped again while the write is pending.
			then.call();

			final DashBridge t = DashBridge.INSTANCE;

			final FeatureFlags.FeatureFlagsBuilder builder = new FeatureFlags.FeatureFlagsBuilder();
			// Flips the flag: current true builds a disable, and current false builds an enable.
			if (b) builder.disable(featureFlag);
			else builder.enable(featureFlag);
			t.eventManager.handleRawData(builder.build());

			// The follow-up command asks the device to report the flag back, which produces the
			// value awaited below.
			if (command != null) {
				t.eventManager.handleCommand(command);
			}

			// skip(1) drops the first emission and take(1) passes only the next one to onResult,
			// then ends the subscription.
			addSubscriptions(query.observeOnMain()
					.skip(1)
					.take(1)
					.subscribe(onResult));
		}
	}

	private static void writeInDemoMode(FeatureFlags.Feature flag, ValueQuery<Boolean> query) {
		// Null counts as off, so a missing value ends up enabling the flag; the result goes
		// straight to local state with nothing sent to a device.
		final boolean v = query.get() == Boolean.TRUE;
		final FeatureFlags.FeatureFlagsBuilder builder = new FeatureFlags.FeatureFlagsBuilder();
		if (v) builder.disable(flag);
		else builder.enable(flag);
		DashBridge.INSTANCE.featureFlagState.set(builder.build());
	}
}
