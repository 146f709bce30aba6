/*
 * Runs the Mimi configuration screen. On bind it subscribes to streams of device connection,
 * network, SDK support, A2DP audio and stored Mimi configuration, and it asks the device for its
 * configuration. A level or enabled change is shown at once and sent as raw data, and a read
 * command follows 250 ms later. A 5 s delayed action restores the last read configuration unless a
 * newly read one is applied first and cancels it. Profile buttons forward to the SDK flow
 * callbacks, and bindView must run before any handler that touches the view.
 */
package com.rentenia.dash.app.modules.sound.mimi;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.AppChangedMimiConfiguration;
import com.rentenia.dash.app.modules.sound.mimi.sdk.FlowCallbacks;
import com.rentenia.dash.app.modules.sound.mimi.sdk.MimiSDKClient;
import com.rentenia.dash.lib.bluetooth.ConnectionStatus;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.DelayedAction;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.message.MimiConfiguration;
import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.mvp.BasePresenter;
import com.rentenia.mvp.MvpContracts;
import com.rentenia.thedash.app.R;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func5;

/**
 * The Presenter class for the Mimi configuration screen.
 * Sends {@link BleCommand#mimiConfiguration} and writes new Mimi configurations to the dash device
 * in reaction to user interactions with the view, and updates the view with the results. After a change
 * the previous configuration is shown again unless a new one is read from the device within a few seconds.
 */
public final class MimiConfigPresenter extends BasePresenter<MimiConfigurationContract.MimiConfigurationView> implements MimiConfigurationContract.MimiConfigurationPresenter {

    /**
     * Set only in bindView; each read checks for null and throws Kotlin's uninitialized-property
     * exception if bindView has not run.
     */
    private MimiConfigurationContract.MimiConfigurationView view;

    /**
     * Current and observed dash device status; the connected-bonded state gates readiness and
     * whether read configurations are shown.
     */
    private final ValueQuery<DeviceStatus> connectionStatus;
    /**
     * Last configuration read from the device; the level and enabled handlers do nothing while it
     * is null.
     */
    private final ValueQuery<MimiConfigurationRead> mimiConfiguration;
    /**
     * Sends both the BLE read command and raw configuration writes.
     */
    private final CommandDispatcher eventManager;
    private final FlowCallbacks mimiSdkApi;
    private final ValueQuery<Boolean> networkAvailable;
    /**
     * A2DP connection whose device address must equal the dash device address for the screen to
     * count as ready.
     */
    private final ConnectionStatus a2dpState;


    /**
     * Property metadata for delayedExecutor, indexed in getDelayedReadCommandExecutor.
     */
    static final KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MimiConfigPresenter.class), "delayedReadCommandExecutor", "getDelayedReadCommandExecutor()Lcom/rentenia/dash/lib/util/DelayedAction;"))};

    /**
     * Holds at most one pending restore of a previously read configuration; each new schedule,
     * each applied read and onStop cancel it.
     */
    private DelayedAction pendingApply;

    /**
     * Built on first access; when fired it sends the mimiConfiguration read command.
     */
    private final Lazy delayedExecutor;

    /**
     * Static accessors let the anonymous inner classes reach private members; this one throws if
     * bindView has not set the view yet.
     */
    public static final MimiConfigurationContract.MimiConfigurationView getView(MimiConfigPresenter presenter) {
        MimiConfigurationContract.MimiConfigurationView currentView = presenter.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return currentView;
    }

    public static final void applyMimiConfigurationFrom(MimiConfigPresenter presenter, MimiConfigurationRead configuration) {
        presenter.applyMimiConfiguration(configuration);
    }

    public static final boolean isA2dpDeviceMatched(MimiConfigPresenter presenter, ConnectionStatus.ConnectionState a2dpState, DeviceStatus status) {
        return presenter.matchesA2dpDevice(a2dpState, status);
    }

    public static final ValueQuery getConnectionStatus(MimiConfigPresenter presenter) {
        return presenter.connectionStatus;
    }

    public static final ConnectionStatus getA2dpState(MimiConfigPresenter presenter) {
        return presenter.a2dpState;
    }

    public static final ValueQuery getNetworkAvailable(MimiConfigPresenter presenter) {
        return presenter.networkAvailable;
    }

    public static final CommandDispatcher getEventManager(MimiConfigPresenter presenter) {
        return presenter.eventManager;
    }

    @Override
    public void onStart(MimiConfigurationContract.MimiConfigurationView view) {
        bindView((MimiConfigurationContract.MimiConfigurationView) view);
    }

    public MimiConfigPresenter(ValueQuery<DeviceStatus> connectionStatus
            , ValueQuery<MimiConfigurationRead> mimiConfiguration
            , CommandDispatcher eventManager
            , FlowCallbacks mimiSdkClient
            , ValueQuery<Boolean> networkAvailable
            , ConnectionStatus a2dpState) {
        this.connectionStatus = connectionStatus;
        this.mimiConfiguration = mimiConfiguration;
        this.eventManager = eventManager;
        this.mimiSdkApi = mimiSdkClient;
        this.networkAvailable = networkAvailable;
        this.a2dpState = a2dpState;
        // Only the action is supplied; the mask 14 and nulls leave the other three DelayedAction
        // arguments at their defaults, unlike scheduleApply, which also passes the main-thread
        // scheduler.
        this.delayedExecutor = LazyKt.lazy((Function0) (Function0) (new Function0() {
            @Override
            public Object invoke() {
                return this.createDelayedExecutor();
            }

            public final DelayedAction createDelayedExecutor() {
                return new DelayedAction((Function0) (new Function0() {
                    @Override
                    public Object invoke() {
                        this.readMimiConfiguration();
                        return Unit.INSTANCE;
                    }

                    private void readMimiConfiguration() {
                        CommandDispatcher dispatcher = getEventManager(MimiConfigPresenter.this);
                        BleCommand command = BleCommand.mimiConfiguration;
                        Intrinsics.checkExpressionValueIsNotNull(command, "BleCommand.mimiConfiguration");
                        dispatcher.handleCommand(command);
                    }
                }), (Function0) null, (Function0) null, (Scheduler) null, 14, null);
            }
        }));
    }

    /**
     * The view is stored before subscribing so subscriber callbacks can reach it. The read command
     * goes out after the subscriptions exist, so the device's reply reaches
     * observeMimiConfiguration.
     */
    public void bindView(MimiConfigurationContract.MimiConfigurationView view) {
        this.view = view;
        view.showHearingButtons();
        this.addSubscriptions(this.observeConnectionStatus(), this.observeAudioReadiness(), this.observeMimiConfiguration());
        CommandDispatcher dispatcher = this.eventManager;
        BleCommand command = BleCommand.mimiConfiguration;
        Intrinsics.checkExpressionValueIsNotNull(command, "BleCommand.mimiConfiguration");
        dispatcher.handleCommand(command);
    }

    /**
     * Cancels both delayed actions so no read command or restore fires after the screen stops.
     */
    @Override
    public void onStop() {
        this.getDelayedReadCommandExecutor().cancel();
        DelayedAction pending = this.pendingApply;
        if (pending != null) {
            pending.cancel();
        }

    }

    /**
     * Shows the new level with the current enabled flag, disables level controls, records
     * analytics, and then writes the change with the current read as fallback. Example: a read of
     * enabled true at level 2, then level 4 is picked, gives a view and device write of (true, 4).
     * After 5 s the view shows (true, 2) again unless a new read is applied first.
     */
    @Override
    public void onLevelSelected(int level) {
        MimiConfigurationRead current = (MimiConfigurationRead) this.mimiConfiguration.get();
        if (current != null) {
            MimiConfigurationContract.MimiConfigurationView currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.showEnabledState(current.isEnabled(), level);
            currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.disableLevelControls();
            MimiConfiguration mimiConfiguration = (MimiConfiguration) (new MimiConfiguration.StateAndLevel(current.isEnabled(), level));
            AnalyticsManager.INSTANCE.track((AnalyticsEvent) AppChangedMimiConfiguration.Companion.createWith(mimiConfiguration));
            Intrinsics.checkExpressionValueIsNotNull(current, "it");
            this.trackAndApply(current, mimiConfiguration);
        }

    }

    /**
     * Mirrors onLevelSelected, keeping the read level and replacing only the enabled flag; nothing
     * happens when no configuration has been read.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        MimiConfigurationRead mimiConfiguration = (MimiConfigurationRead) this.mimiConfiguration.get();
        if (mimiConfiguration != null) {
            MimiConfigurationContract.MimiConfigurationView currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.showEnabledState(enabled, mimiConfiguration.getLevel());
            currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.disableLevelControls();
            MimiConfiguration newMimiConfig = (MimiConfiguration) (new MimiConfiguration.StateAndLevel(enabled, mimiConfiguration.getLevel()));
            AnalyticsManager.INSTANCE.track((AnalyticsEvent) AppChangedMimiConfiguration.Companion.createWith(newMimiConfig));
            Intrinsics.checkExpressionValueIsNotNull(mimiConfiguration, "it");
            this.trackAndApply(mimiConfiguration, newMimiConfig);
        }

    }

    /**
     * The four profile actions forward straight to the SDK flow callbacks and do not touch the
     * view or device.
     */
    @Override
    public void onViewProfileClicked() {
        this.mimiSdkApi.openUserProfile();
    }

    @Override
    public void onCreateProfileClicked() {
        this.mimiSdkApi.startHearingTest();
    }

    @Override
    public void onRefreshClicked() {
        this.mimiSdkApi.retakeHearingTest();

    }

    @Override
    public void onViewNoProfileClicked() {
        this.mimiSdkApi.editUserProfile();
    }

    /**
     * Shows the hearing buttons whenever the device leaves the connected-bonded state. Emitted
     * statuses must be non-null, since state is read without a check.
     */
    private Subscription observeConnectionStatus() {
        Subscription subscription = this.connectionStatus.observeOnMain().subscribe((Action1) (new Action1<DeviceStatus>() {
            public final void call(DeviceStatus deviceStatus) {
                if (deviceStatus.state != DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) {
                    MimiConfigPresenter.getView(MimiConfigPresenter.this).showHearingButtons();
                }

            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "connectionStatus\n       \u2026      }\n                }");
        return subscription;
    }

    /**
     * combineLatest emits only after all five sources have emitted at least once, then again on
     * each change. Because SDK support is deferred, it is checked at subscription time.
     */
    private Subscription observeAudioReadiness() {
        Subscription subscription = Observable.combineLatest(this.networkAvailable.observeOnMain(), this.mimiConfiguration.observeOnMain(), this.connectionStatus.observeOnMain(), Observable.defer((Func0) MimiAvailableSupplier.INSTANCE), this.a2dpState.observeStatus().compose(RxUtils.observeOnMainThread()), (Func5) (new Func5() {
            public Object call(Object networkValue, Object configValue, Object statusValue, Object sdkValue, Object a2dpValue) {
                return this.isReady((Boolean) networkValue, (MimiConfigurationRead) configValue, (DeviceStatus) statusValue, (Boolean) sdkValue, (ConnectionStatus.ConnectionState) a2dpValue);
            }

            // Ready only when the device is connected-bonded, a configuration exists, network and
            // SDK are both true, and the A2DP device matches the dash device; null inputs count as
            // not ready.
            private boolean isReady(Boolean isNetworkAvailable, MimiConfigurationRead mimiConfig, DeviceStatus status, Boolean sdkAvailable, ConnectionStatus.ConnectionState a2dpState) {
                DeviceStatus.ConnectionState state = status != null ? status.state : null;
                return state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED && mimiConfig != null && Intrinsics.areEqual(isNetworkAvailable, true) && Intrinsics.areEqual(sdkAvailable, true) && MimiConfigPresenter.isA2dpDeviceMatched(MimiConfigPresenter.this, a2dpState, status);
            }
        })).compose(RxUtils.observeOnMainThread()).subscribe((Action1) (new Action1<Boolean>() {
            // The warning is hidden first so each emission shows at most one message. When not
            // ready, warnings appear only if the device is bonded and the SDK is supported, and
            // they use freshly read values rather than the combined ones. An A2DP mismatch takes
            // priority over missing network. Example: bonded, supported, A2DP matched and network
            // false gives the no-internet warning.
            public final void call(Boolean isReady) {
                MimiConfigurationContract.MimiConfigurationView currentView = MimiConfigPresenter.getView(MimiConfigPresenter.this);
                currentView.hideWarning();
                Intrinsics.checkExpressionValueIsNotNull(isReady, "it");
                if (isReady.booleanValue()) {
                    MimiConfigPresenter.getView(MimiConfigPresenter.this).hideHearingButtons();
                } else {
                    currentView = MimiConfigPresenter.getView(MimiConfigPresenter.this);
                    currentView.showProfileButtons();
                    DeviceStatus status = (DeviceStatus) MimiConfigPresenter.getConnectionStatus(MimiConfigPresenter.this).get();
                    DeviceStatus.ConnectionState state = status != null ? status.state : null;
                    if (state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED && MimiSDKClient.INSTANCE.isSupported()) {
                        if (!MimiConfigPresenter.isA2dpDeviceMatched(MimiConfigPresenter.this, MimiConfigPresenter.getA2dpState(MimiConfigPresenter.this).getStatus(), (DeviceStatus) MimiConfigPresenter.getConnectionStatus(MimiConfigPresenter.this).get())) {
                            MimiConfigPresenter.getView(MimiConfigPresenter.this).showWarning(R.string.mimi_info_audio_not_connected);
                        } else if (!Intrinsics.areEqual((Boolean) MimiConfigPresenter.getNetworkAvailable(MimiConfigPresenter.this).get(), true)) {
                            MimiConfigPresenter.getView(MimiConfigPresenter.this).showWarning(R.string.no_internet);
                        }
                    }
                }

            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "Observable.combineLatest\u2026}\n            }\n        }");
        return subscription;
    }

    /**
     * Drops null reads and reads that arrive while the device is not connected-bonded; the status
     * is read with get at emission time and is not combined as a stream.
     */
    private Subscription observeMimiConfiguration() {
        Observable configurations = this.mimiConfiguration.observeOnMain().filter(RxUtils.NOT_NULL_PREDICATE).filter((Func1) (new Func1() {
            public Object call(Object value) {
                return this.isConnectedBonded((MimiConfigurationRead) value);
            }

            private boolean isConnectedBonded(MimiConfigurationRead mimi) {
                DeviceStatus status = (DeviceStatus) MimiConfigPresenter.getConnectionStatus(MimiConfigPresenter.this).get();
                DeviceStatus.ConnectionState state = status != null ? status.state : null;
                return state == DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED;
            }
        }));
        // Bound reference to applyMimiConfiguration, adapted to an Action1 for subscribe.
        Function1 apply = (Function1) (new MimiConfigPresenter.ApplyMimiConfigurationReference(this));
        Subscription subscription = configurations.subscribe((Action1) (new FunctionActionAdapter(apply)));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "mimiConfiguration\n      \u2026::applyMimiConfiguration)");
        return subscription;
    }

    /**
     * Cancels any pending restore first, so a configuration actually read supersedes the 5 s
     * fallback. A configured read shows its enabled state and level; otherwise the no-profile
     * state is shown.
     */
    private void applyMimiConfiguration(MimiConfigurationRead mimiRead) {
        DelayedAction pending = this.pendingApply;
        if (pending != null) {
            pending.cancel();
        }

        MimiConfigurationContract.MimiConfigurationView currentView;
        if (mimiRead.isConfigured()) {
            currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.showEnabledState(mimiRead.isEnabled(), mimiRead.getLevel());
        } else {
            currentView = this.view;
            if (currentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }

            currentView.showNoProfileState();
        }

    }

    /**
     * Order matters: the fallback restore is scheduled before the write, the raw configuration is
     * sent, and a read-back follows 250 ms later so the device's actual state replaces the
     * optimistic view.
     */
    private void trackAndApply(MimiConfigurationRead mimiRead, MimiConfiguration mimiConfiguration) {
        this.scheduleApply(mimiRead);
        this.eventManager.handleRawData(mimiConfiguration);
        this.getDelayedReadCommandExecutor().schedule(250L);
    }

    /**
     * Replaces any previous pending restore with one that, after 5000 ms on the main thread, shows
     * the configuration captured here, which is the read from before the user's change.
     */
    private void scheduleApply(final MimiConfigurationRead configuration) {
        DelayedAction pending = this.pendingApply;
        if (pending != null) {
            pending.cancel();
        }

        Function0 action = (Function0) (new Function0() {
            public Object invoke() {
                this.applyPendingConfiguration();
                return Unit.INSTANCE;
            }

            private void applyPendingConfiguration() {
                MimiConfigPresenter.applyMimiConfigurationFrom(MimiConfigPresenter.this, configuration);
            }
        });
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(mainThread, "AndroidSchedulers.mainThread()");
        this.pendingApply = new DelayedAction(action, (Function0) null, (Function0) null, mainThread, 6, null);
        DelayedAction scheduled = this.pendingApply;
        if (scheduled != null) {
            scheduled.schedule(5000L);
        }

    }

    /**
     * True only when the A2DP state is Connected and its address equals a non-null dash device
     * address. Example: a Connected state with address X and a device address of X gives true; a
     * disconnected state leaves the A2DP address null and gives false.
     */
    private boolean matchesA2dpDevice(ConnectionStatus.ConnectionState a2dpState, DeviceStatus status) {
        ConnectionStatus.ConnectionState.Connected connected = !(a2dpState instanceof ConnectionStatus.ConnectionState.Connected) ? null : (ConnectionStatus.ConnectionState.Connected) a2dpState;
        String a2dpAddress = connected != null ? connected.getDeviceAddress() : null;
        DashDevice device = status != null ? status.device : null;
        String deviceAddress = device != null ? device.getAddress() : null;
        return deviceAddress != null && Intrinsics.areEqual(deviceAddress, a2dpAddress);
    }

    /**
     * The Lazy creates the executor on the first call and returns the same instance afterwards, so
     * schedule and cancel act on one DelayedAction.
     */
    private DelayedAction getDelayedReadCommandExecutor() {
        Lazy lazy = this.delayedExecutor;

        KProperty property = delegates[0];
        return (DelayedAction) lazy.getValue();
    }

    /**
     * Kotlin function reference bound to a presenter. invoke casts its argument, applies it
     * through the static accessor and returns Unit; getName, getOwner and getSignature describe
     * the target for reflection.
     */
    private static final class ApplyMimiConfigurationReference extends FunctionReference implements Function1 {
        public final void applyConfiguration(MimiConfigurationRead p1) {
            // Throws on null; reads reaching here have already passed RxUtils.NOT_NULL_PREDICATE
            // upstream.
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            MimiConfigPresenter.applyMimiConfigurationFrom((MimiConfigPresenter) this.receiver, p1);
        }

        public final String getName() {
            return "applyMimiConfiguration";
        }

        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MimiConfigPresenter.class);
        }

        public final String getSignature() {
            return "applyMimiConfiguration(Lcom/rentenia/dex/data/custom/MimiConfigurationRead;)V";
        }

        /**
         * Arity 1, with the presenter as the bound receiver that applyConfiguration casts back.
         */
        ApplyMimiConfigurationReference(MimiConfigPresenter receiver) {
            super(1, receiver);
        }

        public Object invoke(Object configuration) {
            this.applyConfiguration((MimiConfigurationRead) configuration);
            return Unit.INSTANCE;
        }
    }
}
