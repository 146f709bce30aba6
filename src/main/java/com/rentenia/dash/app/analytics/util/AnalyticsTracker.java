/*
 * Turns state changes observed on a DashBridge into analytics events sent to the AnalyticsManager
 * singleton. The constructor seeds the last known connection state from the bridge, then sets up
 * one Rx subscription per tracked source. Each subscription drops nulls, usually skips repeated
 * values, maps the value to an event and calls track. Connection changes are compared against
 * previousConnectionState, and a move to the bonded state starts a one-shot wait for device,
 * bonded status and kinetis version before a Connect event is sent. Only the Connect subscription
 * is stored; the others are not kept, so nothing in this class unsubscribes them.
 */
package com.rentenia.dash.app.analytics.util;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.rentenia.dash.app.analytics.ActivityStateUpdate;
import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.Connect;
import com.rentenia.dash.app.analytics.ConnectionStateChange;
import com.rentenia.dash.app.analytics.DeviceProperties;
import com.rentenia.dash.app.analytics.ReceivedCalibrationState;
import com.rentenia.dash.app.analytics.ReceivedUpdateOfAudioSettings;
import com.rentenia.dash.app.analytics.ReceivedUpdateOfFeature;
import com.rentenia.dash.app.analytics.ReceivedUpdateOfMimiConfiguration;
import com.rentenia.dash.app.analytics.ShortcutActionReceived;
import com.rentenia.dash.app.analytics.SyncedActivities;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.bridge.FeatureFlagState;
import com.rentenia.dash.lib.dash.bridge.MacroEssenceState;
import com.rentenia.dash.lib.dash.bridge.logqueries.ActivitySyncCount;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.ActivityState;
import com.rentenia.message.CalibrationStatus;
import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MacroFlags;
import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.message.VolumesAndControls;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

public final class AnalyticsTracker {

    /**
     * Source of every observed value. It is read in the constructor and by each subscription.
     */
    private final DashBridge bridge;

    /**
     * Holds the pending Connect wait so that a later bonded transition can cancel it before
     * starting a new one. It stays null until the first bonded transition.
     */
    private Subscription deviceConnectEventInfoSubscription;

    /**
     * The last connection state, in its mapped analytics form. It is reported as the "previous"
     * value in ConnectionStateChange and suppresses events when the mapped value has not changed.
     */
    private int previousConnectionState;

    public AnalyticsTracker(final DashBridge bridge) {
        Intrinsics.checkParameterIsNotNull(bridge, "bridge");
        this.bridge = bridge;

        final Mappings.Companion companion = Mappings.Companion;
        // The bridge must already hold a connection state: a null value reaches throwNpe and
        // construction fails with a NullPointerException.
        DeviceStatus deviceStatus = this.bridge.connectionState.state.get();
        if (deviceStatus == null) {
            Intrinsics.throwNpe();
        }
        DeviceStatus.ConnectionState type = deviceStatus.state;
        Intrinsics.checkExpressionValueIsNotNull((Object) type, "bridge.connectionState.state.get()!!.type");
        // Seeding from the current state means a first emission equal to the state at construction
        // produces no ConnectionStateChange.
        this.previousConnectionState = companion.mapConnectionState(type);

        // The subscriptions are created only after previousConnectionState is seeded, because the
        // connection handler reads it on its first emission.
        initReceivedShortcutActionTracking();
        initSyncedActivitiesTracking();
        initConnectionsEventTracking();
        initUpdateOfFeatureTracking();
        initUpdateOfAudioSettings();
        initUpdateOfMimiConfiguration();
        initUpdateOfCalibrationState();
        initUpdateOfActivityState();
    }

    private void initReceivedShortcutActionTracking() {
        // distinctUntilChanged runs before the null filter, so a null between equal values defeats
        // it. For example, 3, null, 3 passes through as 3, null, 3, the null is dropped, and the
        // shortcut action 3 is tracked twice.
        this.bridge.myTapConfigurationState.target.observe().distinctUntilChanged().filter(RxUtils.NOT_NULL_PREDICATE).subscribe(new Action1<Integer>() {
            public final void call(final Integer shortcutAction) {
                AnalyticsManager analyticsManager = AnalyticsManager.INSTANCE;
                ShortcutActionReceived.Companion companion = ShortcutActionReceived.Companion;
                Mappings.Companion companion2 = Mappings.Companion;
                Intrinsics.checkExpressionValueIsNotNull((Object) shortcutAction, "shortcutAction");
                analyticsManager.track((AnalyticsEvent) companion.createWith(companion2.mapShortcutAction(shortcutAction)));
            }
        });
    }

    private void initSyncedActivitiesTracking() {
        // There is no distinctUntilChanged here, so every non-null sync count is tracked, even one
        // equal to the previous count.
        ActivitySyncCount.INSTANCE.observe().filter(RxUtils.NOT_NULL_PREDICATE).subscribe(new Action1<ActivitySyncCount.SyncedObject>() {
            public final void call(final ActivitySyncCount.SyncedObject object) {
                // The four components are read by position and passed to SyncedActivities in the
                // same order, so the component order and the constructor order must stay aligned.
                final int call = object.component1();
                final int movements = object.component2();
                final int calls = object.component3();
                final int others = object.component4();
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) new SyncedActivities(call, movements, calls, others));
            }
        });
    }

    private void initConnectionsEventTracking() {
        // Nulls are filtered before distinctUntilChanged, so duplicates are judged on consecutive
        // non-null DeviceStatus values, using DeviceStatus equality.
        this.bridge.connectionState.state.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<DeviceStatus>() {
            public final void call(final DeviceStatus status) {
                final Mappings.Companion companion = Mappings.Companion;
                final DeviceStatus.ConnectionState type = status.state;
                Intrinsics.checkExpressionValueIsNotNull((Object) type, "status.type");
                final int connectionState = companion.mapConnectionState(type);
                // Distinct DeviceStatus values can map to the same int. Only a change in the
                // mapped value is reported, and for equal values nothing, including
                // previousConnectionState, is touched.
                if (connectionState != AnalyticsTracker.this.previousConnectionState) {
                    // This tests the raw enum, not the mapped int. The Connect wait starts only on
                    // the bonded state itself.
                    if (status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) {
                        // This only starts the wait. The Connect event is tracked later, once all
                        // three sources have emitted, so it can arrive after the
                        // ConnectionStateChange below.
                        AnalyticsTracker.this.observeDeviceConnectEvent();
                    }
                    // The event takes the new state first and the old one second. For example,
                    // with a previous value of 1 and a mapped value of 2, the event is
                    // ConnectionStateChange(2, 1) and the field then becomes 2.
                    final ConnectionStateChange connectionStateChangeEvent = new ConnectionStateChange(connectionState, AnalyticsTracker.this.previousConnectionState);
                    AnalyticsManager.INSTANCE.track((AnalyticsEvent)connectionStateChangeEvent);
                    // The update must come after the event is built; otherwise the event would
                    // carry the new value as its previous one.
                    AnalyticsTracker.this.previousConnectionState = connectionState;
                }
            }
        });
    }

    private void observeDeviceConnectEvent() {
        // Cancels any wait left from an earlier bonded transition, so at most one Connect wait is
        // stored at a time. On the first call the field is still null.
        RxUtils.unsubscribeAll(deviceConnectEventInfoSubscription);

        // Each source is cut to its first matching value with take(1). combineLatest therefore
        // emits exactly once, after all three have emitted, and then completes. This gives at most
        // one Connect event per call.
        Observable<DashDevice> deviceObservable = bridge.connectionState.device.observe().filter(RxUtils.NOT_NULL_PREDICATE).take(1);

        // This waits for a bonded status again rather than reusing the one that triggered this
        // call, because the combined stream needs its own emission from the state source.
        Observable<DeviceStatus> deviceStatusObservable = bridge.connectionState.state.observe().filter(new Func1<DeviceStatus,Boolean>() {
            public final Boolean call(final DeviceStatus status) {
                return status.state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
            }
        }).take(1);

        // Only the right-hand system info's kinetis version is awaited, and only its first
        // non-null value counts.
        Observable<String> kinetisVersionObservable = bridge.systemInfos.right.kinetisVersion.observe().filter(RxUtils.NOT_NULL_PREDICATE).take(1);

        // We don't care about the values we are only interested that all three observables
        // have emitted a value at least once
        Observable<Unit> unitZippedObservable = Observable.combineLatest(deviceObservable, deviceStatusObservable,
                kinetisVersionObservable, new Func3<DashDevice,DeviceStatus,String,Unit>() {
                    public final Unit call(final DashDevice device, final DeviceStatus status,
                            final String kinetisVersion) { return Unit.INSTANCE; }
                });

        // The combined values are ignored. DeviceProperties.create() takes no arguments
        // and builds the properties itself.
        deviceConnectEventInfoSubscription = unitZippedObservable.map(new Func1<Unit,DeviceProperties>() {
            public final DeviceProperties call(final Unit unit) {
                return DeviceProperties.create();
            }
        }).subscribe(new Action1<DeviceProperties>() {
            // Each combined emission yields one Connect event built from the freshly created
            // DeviceProperties.
            public final void call(final DeviceProperties deviceProperties) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) Connect.Companion.createWith(deviceProperties));
            }
        });
    }

    /**
     * Registers one independent subscription per flag. Each pairs a numeric id with a Boolean
     * source: feature flags and macro flags go through their Mappings functions, while touch lock
     * takes its id straight from Mappings.FeatureIdentifier. The strings passed to
     * checkExpressionValueIsNotNull are only labels used in the failure message.
     */
    private void initUpdateOfFeatureTracking() {
        final FeatureFlagState flagState = bridge.featureFlagState;

        final int ledFeedbackId = Mappings.Companion.mapFeatureFlag(FeatureFlags.Feature.LED_FEEDBACK);
        // observe() must not return null here; the check on the next line throws if it does, which
        // aborts construction.
        final Observable<Boolean> leadFeature = flagState.ledFeedbackEnabled.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)leadFeature, "leadFeature");
        subscribeToTrackUpdateOfFeatureFor(leadFeature, ledFeedbackId);

        final int myTapId = Mappings.Companion.mapFeatureFlag(FeatureFlags.Feature.MY_TAP);
        final Observable<Boolean> myTapFeature = flagState.myTap.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)myTapFeature, "myTapFeature");
        subscribeToTrackUpdateOfFeatureFor(myTapFeature, myTapId);

        final int contextEngineId = Mappings.Companion.mapFeatureFlag(FeatureFlags.Feature.CONTEXT_ENGINE);
        final Observable<Boolean> contextEngineFeature = flagState.contextEngineEnabled.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)contextEngineFeature, "contextEngineFeature");
        subscribeToTrackUpdateOfFeatureFor(contextEngineFeature, contextEngineId);

        final int menu3DId = Mappings.Companion.mapFeatureFlag(FeatureFlags.Feature.MENU_3D);
        final Observable<Boolean> virtual4dMenu = flagState.menu3DEnabled.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)virtual4dMenu, "virtual4dMenu");
        subscribeToTrackUpdateOfFeatureFor(virtual4dMenu, menu3DId);

        final MacroEssenceState macroEssenceState = bridge.macroEssenceState;

        final int headNodAcceptCallId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.HEAD_NOD_ACCEPT_CALL);
        // Macro flags come from macroEssenceState instead of featureFlagState, but they are
        // reported through the same ReceivedUpdateOfFeature event.
        final Observable<Boolean> headNodAcceptCall = macroEssenceState.headNodTakeCallActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)headNodAcceptCall, "headNodAcceptCall");
        subscribeToTrackUpdateOfFeatureFor(headNodAcceptCall, headNodAcceptCallId);

        final int headShakeDeclineCallId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.HEAD_SHAKE_DECLINE_CALL);
        final Observable<Boolean> headShakeDeclineCallFeature = macroEssenceState.headShakeDeclineCallActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)headShakeDeclineCallFeature, "headShakeDeclineCall");
        subscribeToTrackUpdateOfFeatureFor(headShakeDeclineCallFeature, headShakeDeclineCallId);

        final int headNodShuffleId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.PLAYLIST_HEAD_NOD_SHUFFLE);
        final Observable<Boolean> headNodShuffleFeature = macroEssenceState.shuffleActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)headNodShuffleFeature, "headNodShuffle");
        subscribeToTrackUpdateOfFeatureFor(headNodShuffleFeature, headNodShuffleId);

        final int headShakeYesNoId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.HEAD_SHAKE_YES_NO);
        final Observable<Boolean> headShakeYesNoFeature = macroEssenceState.headShakeMenuNavigationActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)headShakeYesNoFeature, "headShakeYesNo");
        subscribeToTrackUpdateOfFeatureFor(headShakeYesNoFeature, headShakeYesNoId);

        final int pauseMusicAtOnId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.PAUSE_MUSIC_AT_ON);
        final Observable<Boolean> pauseMusicAtOnFeature = macroEssenceState.pauseMusicAtOnActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)pauseMusicAtOnFeature, "pauseMusicAtOn");
        subscribeToTrackUpdateOfFeatureFor(pauseMusicAtOnFeature, pauseMusicAtOnId);

        final int playMusicAtOffId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.PLAY_MUSIC_AT_OFF);
        final Observable<Boolean> playMusicAtOffFeature = macroEssenceState.playMusicAtOffActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)playMusicAtOffFeature, "playMusicAtOff");
        subscribeToTrackUpdateOfFeatureFor(playMusicAtOffFeature, playMusicAtOffId);

        final int headShakeNextSongId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.HEAD_SHAKE_NEXT_SONG);
        final Observable<Boolean> headShakeNextSongFeature = macroEssenceState.headShakeNextSongActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)headShakeNextSongFeature, "headShakeNextSong");
        subscribeToTrackUpdateOfFeatureFor(headShakeNextSongFeature, headShakeNextSongId);

        final int insertTellTimeId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.INSERT_TELL_TIME);
        final Observable<Boolean> insertTellTimeFeature = macroEssenceState.insertTellTimeActive.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)insertTellTimeFeature, "insertTellTime");
        subscribeToTrackUpdateOfFeatureFor(insertTellTimeFeature, insertTellTimeId);

        final int everyHourTellTimeId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.EVERY_HOUR_TELL_TIME);
        final Observable<Boolean> everyHourTellTimeFeature = macroEssenceState.everyHourTellTime.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)everyHourTellTimeFeature, "everyHourTellTime");
        subscribeToTrackUpdateOfFeatureFor(everyHourTellTimeFeature, everyHourTellTimeId);

        final int insertStart3dMenuId = Mappings.Companion.mapMacroFlag(MacroFlags.MacroFlag.INSERT_START_3D_MENU);
        final Observable<Boolean> insertStart4dMenuFeature = macroEssenceState.insertStart3dMenu.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)insertStart4dMenuFeature, "insertStart4dMenu");
        subscribeToTrackUpdateOfFeatureFor(insertStart4dMenuFeature, insertStart3dMenuId);

        // Unlike the other ids, this one is not derived from a protocol enum. It is read directly
        // from the analytics identifier.
        final int touchLockId = Mappings.FeatureIdentifier.TOUCH_LOCK.getId();
        final Observable<Boolean> touchLockFeature =
                bridge.userSettingsState.touchLockEnabled.observe();
        Intrinsics.checkExpressionValueIsNotNull((Object)touchLockFeature, "touchLock");
        subscribeToTrackUpdateOfFeatureFor(touchLockFeature, touchLockId);
    }

    /**
     * Nulls are dropped before distinctUntilChanged, so a null between equal values does not cause
     * a repeat. For example, true, null, true is tracked once as true. featureId is captured per
     * call, so each subscription reports its own id.
     */
    private void subscribeToTrackUpdateOfFeatureFor(Observable<Boolean> feature, final int featureId) {
        feature.filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<Boolean>() {
            public final void call(final Boolean enabled) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) ReceivedUpdateOfFeature.Companion.createWith(featureId, enabled));
            }
        });
    }

    private void initUpdateOfAudioSettings() {
        // Duplicates are judged on the whole VolumesAndControls value, but only masterVolume and
        // audioTransparency are sent. A change limited to other fields still produces an event
        // whose two values repeat the previous ones.
        bridge.audioState.volumeAndControls.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<VolumesAndControls>() {
            public final void call(final VolumesAndControls volumesAndControls) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) ReceivedUpdateOfAudioSettings.Companion.createWith(volumesAndControls.masterVolume,
                        volumesAndControls.audioTransparency));
            }
        });
    }

    private void initUpdateOfMimiConfiguration() {
        // The configuration holder is obtained once, when the subscription is set up; each
        // non-null change is then tracked as a whole object.
        bridge.mimiConfigurationState.getConfiguration().observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<MimiConfigurationRead>() {
            public final void call(final MimiConfigurationRead mimiConfiguration) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) ReceivedUpdateOfMimiConfiguration.Companion.createWith(mimiConfiguration));
            }
        });
    }

    private void initUpdateOfCalibrationState() {
        // Same pattern: nulls are dropped first, and only a status that differs from the previous
        // non-null one is tracked.
        bridge.calibrationState.status.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<CalibrationStatus>() {
            public final void call(final CalibrationStatus status) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) ReceivedCalibrationState.Companion.createWith(status));
            }
        });
    }

    private void initUpdateOfActivityState() {
        // Each distinct non-null activity state is tracked as it arrives; consecutive equal states
        // are tracked once.
        bridge.activity.observe().filter(RxUtils.NOT_NULL_PREDICATE).distinctUntilChanged().subscribe(new Action1<ActivityState>() {
            public final void call(final ActivityState activityState) {
                AnalyticsManager.INSTANCE.track((AnalyticsEvent) ActivityStateUpdate.Companion.createWith(activityState));
            }
        });
    }
}
