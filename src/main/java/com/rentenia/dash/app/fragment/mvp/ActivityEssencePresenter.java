/*
 * Keeps the activity-recording screen in step with the device. It watches the feature, connection,
 * activity-state, GPS and context-engine values and turns them into View calls. Clicks never
 * change the shown state themselves: they write a requested ActivityState through the dispatcher,
 * and only a state received from activityStateProperty moves currentActivityState, through
 * updateCurrentActivityState. That method picks the state screen and, via
 * updateActivityVisibility, sets visibility and starts or stops the live-value subscriptions.
 * onStart must run first, because it sets the view that the other callbacks call.
 */
package com.rentenia.dash.app.fragment.mvp;

import com.rentenia.dash.app.analytics.util.Mappings;
import com.rentenia.dash.app.analytics.util.TimeSpentOnScreenTracker;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.ActivityFeature;
import com.rentenia.dash.app.state.features.model.BleFeature;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.ui.ValueType;
import com.rentenia.dash.app.ui.navigation.NavigationManager;
import com.rentenia.dash.app.util.ActivityUtils;
import com.rentenia.dash.lib.data.essencehistory.EssenceHistoryRepository;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.advertisement.DemoDevice;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.LocationService;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityState;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.thedash.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("Convert2MethodRef")
public class ActivityEssencePresenter extends BasePresenter<ActivityEssenceContract.View> implements ActivityEssenceContract.Presenter {

	/**
	 * Maximum time between the end of an activity history record and the finish of the activity
	 * for the record to be detected as the freshly finished activity.
	 */
	private static final int DB_SAVE_TOLERANCE_TIME_SECS = 10;

	/**
	 * The order in which we should look at the activityTypesConfigMap (if activity type isn't supported at our current state).
	 */
	private static final int[] ACTIVITY_TYPES_ORDER = {1, 2, 3};

	/**
	 * Receives each requested ActivityState from the click handlers through handleRawData.
	 */
	private final CommandDispatcher eventManager;
	/**
	 * Emits history TimeSpans; only navigateToNewActivityRecord listens, to find the record of the
	 * activity just finished.
	 */
	private final Observable<EssenceHistoryRepository.TimeSpan> dbModificationObservable;
	private final TimeSpentOnScreenTracker tracker;

	private ActivityEssenceContract.View view;

	private final FeatureState featureState;

	private final ValueQuery<DeviceStatus> connectionStateProperty;
	private final ValueQuery<Integer> leftLocationProperty;
	private final ValueQuery<ActivityState> activityStateProperty;
	private final ValueQuery<Boolean> gpsTimedOutProperty;
	private final ValueQuery<DashDevice> deviceProperty;
	private final ValueQuery<Boolean> contextEngineEnabledProperty;
	private final LocationService.GpsStatus gpsStateReceiver;
	private final ValueQuery<Boolean> gpsTrackingRequestedProperty;

	/**
	 * The state the screen shows. It changes only in updateCurrentActivityState, where an incoming
	 * type of 0 never replaces the current type.
	 */
	private ActivityState currentActivityState;

	/**
	 * Live-value subscriptions for an active activity; null whenever they are not running.
	 */
	private CompositeSubscription sensorSubscription;
	/**
	 * The state last written by a click handler and not yet answered. While it is non-null every
	 * click handler does nothing, so at most one write is outstanding.
	 */
	private ActivityState writtenActivityState;
	/**
	 * The pending one-shot wait for the finished activity's history record; it is replaced on each
	 * state-0 change and cancelled in onStop.
	 */
	private Subscription dbUpdateSubscription;

	public ActivityEssencePresenter(int activityTypeToBeShown,
	                                FeatureState featureState,
	                                ValueQuery<DeviceStatus> connectionStateProperty,
	                                ValueQuery<Integer> leftLocationProperty,
	                                ValueQuery<ActivityState> activityStateProperty,
	                                ValueQuery<Boolean> gpsTimedOutProperty,
	                                ValueQuery<DashDevice> deviceProperty,
	                                ValueQuery<Boolean> contextEngineEnabledProperty,
	                                LocationService.GpsStatus gpsStateReceiver,
	                                ValueQuery<Boolean> gpsTrackingRequestedProperty,
	                                CommandDispatcher eventManager,
	                                Observable<EssenceHistoryRepository.TimeSpan> dbModificationObservable, TimeSpentOnScreenTracker tracker) {
		this.featureState = featureState;
		this.connectionStateProperty = connectionStateProperty;
		this.leftLocationProperty = leftLocationProperty;
		this.activityStateProperty = activityStateProperty;
		this.gpsTimedOutProperty = gpsTimedOutProperty;
		this.deviceProperty = deviceProperty;
		this.contextEngineEnabledProperty = contextEngineEnabledProperty;
		this.gpsStateReceiver = gpsStateReceiver;
		this.gpsTrackingRequestedProperty = gpsTrackingRequestedProperty;
		// The requested type starts as not started (state 0). A received state equal to this one
		// causes no View call.
		currentActivityState = new ActivityState(activityTypeToBeShown, 0);
		this.eventManager = eventManager;
		this.dbModificationObservable = dbModificationObservable;
		this.tracker = tracker;
	}

	@Override
	public void onStart(final ActivityEssenceContract.View view) {
		// Stored before any subscription is made, because every subscriber below calls the view.
		this.view = view;
		gpsStateReceiver.startMonitoring();

		// Each stream is moved to the main thread before it touches the view. The GPS-timeout
		// stream reports only a true value while the activity is active (state 1) and the device
		// is not a DemoDevice. The GPS-state stream reports only a false state, and only when
		// connected and bonded and not simulating.
		addSubscriptions(
				featureState.getFeatureSet().observe()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::applyFeatureSet),

				connectionStateProperty.observeOnMain()
						.subscribe(this::applyConnectionState),

				activityStateProperty.observe()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::applyActivityState),

				gpsTimedOutProperty.observe()
									  .filter(value -> !(deviceProperty.get() instanceof DemoDevice))
									  .filter(value -> value != null)
									  .filter(value -> currentActivityState.state == 1)
									  .filter(value -> value)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(location -> applyGpsError(R.string.activity_essence_gps_timeout)),

				gpsStateReceiver.observeGpsState().observeOn(AndroidSchedulers.mainThread())
						.filter(ignore -> !isSimulationActive())
						.filter(state -> isConnectedAndBonded())
						.filter(state -> !state)
						.subscribe(state -> {
							timber.log.Timber.d("gps receiver observable sent message: perm granted: %s, loc services active: %s, gps enabled: %s",
									gpsStateReceiver.isNetworkAvailable(), gpsStateReceiver.isLocationServiceOn(), gpsStateReceiver.isGpsEnabled());
							// When isNetworkAvailable is true a false GPS state shows the disabled
							// message, otherwise the not-granted message; applyGpsError decides
							// whether either appears.
							applyGpsError(gpsStateReceiver.isNetworkAvailable()
									? R.string.activity_essence_gps_disabled
									: R.string.activity_essence_gps_not_granted);
						}),

				contextEngineEnabledProperty.observeOnMain()
						.filter(RxUtils.NOT_NULL_PREDICATE)
						.subscribe(contextEngineEnabled -> {
							// Null values are filtered out above, so this unboxing cannot fail.
							if (contextEngineEnabled) {
								view.showContextEngineInfo();
							} else {
								view.hideContextEngineInfo();
							}
						})
		);
	}

	@Override
	public void onStop() {
		// Cancels any pending wait for a finished record, so it cannot navigate after the screen
		// stops.
		RxUtils.unsubscribeAll(dbUpdateSubscription);
		gpsStateReceiver.stopMonitoring();
	}

	@Override
	public void onViewShown() {
		tracker.onScreenOpen(Mappings.Screen.ACTIVITY_RECORD);
		// Only an active state starts live values, not a paused one.
		if (currentActivityState.state == 1) {
			startViewUpdatesForActivity();
		}
	}

	@Override
	public void onViewHidden() {
		tracker.onScreenLeave(Mappings.Screen.ACTIVITY_RECORD);
		// Live values run only while the screen is visible; onViewShown restarts them if the
		// activity is still active.
		stopViewUpdates();
	}

	@Override
	public void onStartActivityClick() {
		// Starting needs state 0, a connected and bonded device, the left unit not out, and no
		// write still awaiting its answer.
		if (currentActivityState.state == 0 && isConnectedAndBonded() && !isLeftDashOut() && writtenActivityState == null) {
			writtenActivityState = new ActivityState(currentActivityState.activityType, 1);
			eventManager.handleRawData(writtenActivityState);
			// we don't assume that the activity was started just because we wrote the node.
			// this will be set when we receive the expected activity state node back
		}
	}

	@Override
	public void onPauseResumeActivityClick() {
		if (currentActivityState.state != 0 && isConnectedAndBonded() && !isLeftDashOut() && writtenActivityState == null) {
			// Toggles the state: 1 is written as 2, and any other non-zero state, such as 2, is
			// written as 1. The type stays the current one.
			writtenActivityState = new ActivityState(currentActivityState.activityType, currentActivityState.state == 1 ? 2 : 1);
			eventManager.handleRawData(writtenActivityState);
			// we don't assume that the activity was toggled just because we wrote the node.
			// this will be set when we receive the expected activity state node back
		}
	}

	@Override
	public void onFinishActivityClick() {
		if (currentActivityState.state != 0 && isConnectedAndBonded() && !isLeftDashOut() && writtenActivityState == null) {
			// Writes state 0 for the current type, from either the active or the paused state.
			writtenActivityState = new ActivityState(currentActivityState.activityType, 0);
			eventManager.handleRawData(writtenActivityState);
			// we don't assume that the activity was finished just because we wrote the node.
			// this will be set when we receive the expected activity state node back
		}
	}

	private void applyFeatureSet(FeatureSet featureSet) {
		if (featureSet == null) {
			return;
		}

		Map<ActivityFeature.Activity, ActivityFeature.Config> activityTypesConfigMap = featureSet.config.getActivityFeature().getConfigMap();

		if (activityTypesConfigMap != null) {
			ActivityFeature.Activity currentActivity = ActivityFeature.Activity.forActivityType(currentActivityState.activityType);

			// A new type is chosen only when the shown type is unknown or has no config. Types 1,
			// 2, 3 are tried in that order, and the first one with a config keeps the current
			// state. Example: shown (2, 1) with only type 3 configured becomes (3, 1). With none
			// configured, (0, 0) is passed, and updateCurrentActivityState keeps the current type,
			// giving (2, 0).
			if (currentActivity == null || activityTypesConfigMap.get(currentActivity) == null) {
				// our current activity doesn't exist anymore, we need to choose a new one
				int activityType = 0;
				int newStateIfDifferentTypes = 0;

				for (int i = 0; i < ACTIVITY_TYPES_ORDER.length; i++) {
					if (activityTypesConfigMap.get(ActivityFeature.Activity.forActivityType(ACTIVITY_TYPES_ORDER[i])) != null) {
						activityType = ACTIVITY_TYPES_ORDER[i];
						newStateIfDifferentTypes = currentActivityState.state;
						break;
					}
				}

				updateCurrentActivityState(new ActivityState(activityType, newStateIfDifferentTypes));
			}
		}

		// Runs for every non-null feature set, even when the config map is null or the type did
		// not change.
		view.setSupportedActivityTypes(featureSet.config.getActivityFeature());
	}

	private void applyConnectionState(DeviceStatus deviceStatus) {
		// Any non-null status re-evaluates visibility; isConnectedAndBonded reads the status again
		// inside.
		if (deviceStatus == null) {
			return;
		}
		// connection state changed, update our view accordingly
		updateActivityVisibility();
	}

	private void applyActivityState(ActivityState activityState) {
		if (activityState == null) {
			return;
		}

		if (isReconnecting()) {
			// activity state changes received while reconnecting are not applied
			timber.log.Timber.d("Ignoring activity state change while reconnecting.");
			return;
		}

		if (!activityState.equals(writtenActivityState) || DashBridge.isSimulationActive()) {
			updateCurrentActivityState(activityState);
		}

		// Every non-null state received outside a reconnect clears the pending write and
		// re-enables the click handlers. A state dropped during a reconnect leaves the write
		// pending until a later one arrives.
		writtenActivityState = null;
	}

	private void applyGpsError(int messageId) {
		// GPS permission currently only required for cycling
		if (currentActivityState.activityType == 1) {
			return;
		} else if (currentActivityState.activityType == 3) {
			// Only type 3 reaches the View here; any type other than 1 and 3 shows nothing.
			view.showCyclingGpsError(messageId);
		}
	}

	private void updateCurrentActivityState(ActivityState newActivityState) {
		// a new activity state may come without a type, then the current type is kept
		newActivityState = new ActivityState(newActivityState.activityType != 0 ? newActivityState.activityType : currentActivityState.activityType, newActivityState.state);
		// A state that is equal after type normalisation makes no View call and no visibility
		// refresh. Example: current (3, 1) and received (0, 1) normalise to (3, 1) and return
		// here.
		if (currentActivityState.equals(newActivityState)) {
			return;
		}

		switch (newActivityState.state) {
			case 0:
				// State 0 shows finished when leaving state 1 or 2, and not-started when the state
				// was already 0 and only the type changed. Both cases arm the wait for a new
				// history record.
				if (currentActivityState.state != 0) {
					view.showActivityFinished(newActivityState.activityType, isActivityWritable());
				} else {
					view.showActivityNotStarted(newActivityState.activityType, isActivityWritable());
				}

				// set up an observable to automatically navigate to the new activity record once it appears in the db
				navigateToNewActivityRecord();
				break;

			case 2:
				view.showActivityPaused(newActivityState.activityType, isActivityWritable());
				break;

			case 1:
				view.showActivityActive(newActivityState.activityType, isActivityWritable());
				break;
		}

		// This check runs before currentActivityState is assigned, so applyGpsError still sees the
		// previous activity type. Only an explicit false counts; null does not.
		Boolean gpsError = gpsTrackingRequestedProperty.get();
		if (gpsError != null && !gpsError) {
			// if we know about a permission error, show it right away
			applyGpsError(R.string.activity_essence_gps_not_granted);
		}

		// Assigned before updateActivityVisibility, which reads the new state to choose visibility
		// and to start or stop live values.
		currentActivityState = newActivityState;

		updateActivityVisibility();
	}

	private void navigateToNewActivityRecord() {
		// Keeps a single wait pending; a new state-0 change replaces the old one.
		RxUtils.unsubscribeAll(dbUpdateSubscription);
		final long startTime = System.currentTimeMillis();

		// A record matches when its activity field is 0, it has an end, and it ended less than 10
		// s before this call. Example: called at 100000 ms, an end of 95000 gives 5000 and
		// matches, and an end of 80000 gives 20000 and does not. An end after the call gives a
		// negative difference and also matches. take(1) navigates to the first match's start.
		dbUpdateSubscription = dbModificationObservable
				.filter(t -> t != null && t.activity == 0 && t.hasEnd() && (startTime - t.end < TimeUnit.SECONDS.toMillis(DB_SAVE_TOLERANCE_TIME_SECS)))
				.take(1)
				.subscribe(timeSpan -> NavigationManager.INSTANCE.onSectionChanged("activity session review", timeSpan.start));
	}

	private void updateActivityVisibility() {
		if (isConnectedAndBonded()) {
			// A paused activity is shown disabled, with the left-out message, when the feature set
			// lacks left-state information or the left unit is out. Every other connected state is
			// shown normal.
			if (currentActivityState.state == 2 && (!supportsLeftStateInformation() || isLeftDashOut())) {
				view.showLeftDashOutMessage();
				view.setActivityVisibility(currentActivityState.activityType, isActivityWritable(), ActivityEssenceContract.VISIBILITY_DISABLED);
			} else {
				view.setActivityVisibility(currentActivityState.activityType, isActivityWritable(), ActivityEssenceContract.VISIBILITY_NORMAL);
			}

			// Live values run only for state 1; paused and not-started states stop them.
			if (currentActivityState.state == 1) {
				startViewUpdatesForActivity();
			} else {
				stopViewUpdates();
			}
		} else {
			// When the device is not connected and bonded, the controls are hidden
			// (VISIBILITY_GONE).
			view.showDeviceDisconnectedMessage();
			view.setActivityVisibility(currentActivityState.activityType, isActivityWritable(), ActivityEssenceContract.VISIBILITY_GONE);
		}
	}

	private void startViewUpdatesForActivity() {
		// Stopping first leaves at most one set of live-value subscriptions and also ends the old
		// waiting state.
		if (sensorSubscription != null) {
			stopViewUpdates();
		}

		sensorSubscription = new CompositeSubscription();
		FeatureSet featureSet = featureState.getFeatureSet().get();
		if (featureSet != null) {
			Map<ActivityFeature.Activity, ActivityFeature.Config> activityTypesConfigMap = featureSet.config.getActivityFeature().getConfigMap();
			if (activityTypesConfigMap != null) {
				ActivityFeature.Config features = activityTypesConfigMap.get(ActivityFeature.Activity.forActivityType(currentActivityState.activityType));
				if (features != null) {
					// show the right live values depending on activity type and supported (dex) features
					List<ValueType> metrics = new LinkedList<>(ActivityUtils.metrics(currentActivityState.activityType));
					{
						// Metrics are copied into a LinkedList and pruned through its iterator, so
						// removal never touches the list ActivityUtils returns. A ValueType with
						// no Measurement is kept; one whose Measurement the config does not
						// support is dropped.
						ListIterator<ValueType> iter = metrics.listIterator();
						while (iter.hasNext()) {
							ValueType valueType = iter.next();
							ActivityFeature.Measurement measurement = ActivityFeature.Measurement.forValueType(valueType);
							if (measurement != null && !features.supportsMeasurement(measurement)) {
								iter.remove();
							}
						}
					}

					for (final ValueType type : metrics) {
						final ValueQuery<? extends Number> valueProperty = ActivityUtils.sensorValue(type);
						// A metric without a sensor value query gets no subscription.
						if (valueProperty != null) {
							// onBackpressureDrop discards values that arrive faster than the main
							// thread takes them. The lambda reads currentActivityState at delivery
							// time, so each value is shown under the type current then.
							sensorSubscription.add(
									valueProperty.observe()
											.onBackpressureDrop()
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(number -> view.updateActivityLiveValue(currentActivityState.activityType, type, number))
							);
						}
					}
				}
			}
		}
		// Registered even when empty, for example with no feature set or no config for the type;
		// the waiting state is shown in every case.
		addSubscriptions(sensorSubscription);

		// show a waiting state for sensors that don't deliver values yet
		view.showWaitingForLiveValues(currentActivityState.activityType);
	}

	private void stopViewUpdates() {
		RxUtils.unsubscribeAll(sensorSubscription);
		// Clearing the field tells the next startViewUpdatesForActivity that there is nothing to
		// stop.
		sensorSubscription = null;

		// stop showing the waiting state for sensors without values
		view.stopWaitingForLiveValues(currentActivityState.activityType);
	}

	private boolean isConnectedAndBonded() {
		DeviceStatus status = connectionStateProperty.get();
		// A null status counts as not connected.
		return status != null && status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
	}

	private boolean isReconnecting() {
		DeviceStatus status = connectionStateProperty.get();
		// Both reconnecting and connection-lost count, and either makes applyActivityState ignore
		// incoming states.
		return status != null && (status.state == DeviceStatus.ConnectionState.DEVICE_RECONNECTING || status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTION_LOST);
	}

	private boolean isActivityWritable() {
		FeatureSet featureSet = featureState.getFeatureSet().get();
		// Without a feature set the controls are reported as not writable.
		return featureSet != null && featureSet.config.getActivityFeature().isWritable();
	}

	private boolean supportsLeftStateInformation() {
		FeatureSet featureSet = featureState.getFeatureSet().get();
		return featureSet != null && featureSet.supports(BleFeature.DexType.LEFT_STATE_INFORMATION);
	}

	private boolean isLeftDashOut() {
		Integer leftStatus = leftLocationProperty.get();
		// A null status counts as not out; any value other than 2 counts as out.
		return leftStatus != null && leftStatus != 2;
	}

	private boolean isSimulationActive() {
		// The same DemoDevice test gates the GPS-timeout stream in onStart.
		return deviceProperty.get() != null && deviceProperty.get() instanceof DemoDevice;
	}
}
