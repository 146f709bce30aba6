/*
 * Bridges the Mimi SDK's hearing-test and profile flows to a Dash device through a command
 * dispatcher. setup must run first: it stores the collaborators in static fields, registers three
 * SDK callbacks (user-state sync, preset payload and processing bypass), and subscribes to
 * connection status so it can push a headphone label and clear cached coefficients on disconnect.
 * The payload and bypass callbacks send a command and then ask the Dash to re-read its Mimi
 * configuration. A shared, lazily built TimeoutObservable then completes the SDK's BoolCallback
 * from the next configuration value or on timeout. The flow-opening methods record whether
 * personalization was possible, and later bypass and user-state callbacks compare against that
 * value.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.rentenia.message.MimiCoefficients;
import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.message.MimiConfiguration;
import com.rentenia.message.TouchLock;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.AppChangedMimiCoefficient;
import com.rentenia.dash.app.analytics.AppChangedMimiConfiguration;
import com.rentenia.dash.app.analytics.MimiSDKSendsEmptyCoefficients;
import com.rentenia.dash.app.analytics.UserEntersMimiHearingTest;
import com.rentenia.dash.app.analytics.UserEntersMimiProfile;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.TimeoutObservable;
import com.rentenia.dash.lib.util.RxUtils;
import com.rentenia.dash.lib.dash.dispatch.CommandDispatcher;
import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.DashDevice;
import com.rentenia.dash.lib.dash.bridge.ConnectionState;
import com.rentenia.dash.lib.dash.bridge.MimiConfigurationState;
import com.rentenia.dash.lib.dash.peripheral.ble.command.BleCommand;

import logging.api.Logger;

import rx.Observable;
import rx.Subscription;

import io.mimi.sdk.core.MimiConfigurator;
import io.mimi.sdk.core.UserManager;
import io.mimi.sdk.callbacks.BoolCallback;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class MimiSDKClient implements FlowCallbacks {
    /**
     * Held weakly so the flows can launch activities without keeping one alive; once the activity
     * is collected, the flow methods launch nothing.
     */
    private static WeakReference<Activity> activityReference;
    private static MimiConfigurator mimiConfigurator;
    private static UserManager mimiUserManager;
    private static CommandDispatcher eventManager;
    private static MimiConfigurationState mimiConfigurationState;
    private static ConnectionState connectionState;
    private static ValueQuery<FeatureSet> featureSet;
    private static ValueQuery<Boolean> touchLockEnabled;
    private static Subscription connectionSubscription;
    /**
     * The last payload sent to the Dash, used to skip identical repeat writes. It is cleared on
     * disconnect and when either flow finishes, so the next payload after those events is always
     * written.
     */
    private static byte[] lastWrittenCoefficients;
    /**
     * Set when a hearing-test flow is launched and cleared in onHearingTestFinished; the bypass
     * handler changes the volume only while this or isUserProfileOpen is true.
     */
    private static boolean isHearingTestOpen;
    private static boolean isUserProfileOpen;
    /**
     * Captured from userManager.canPersonalize() each time a flow is opened, and compared against a fresh call
     * when the SDK reports a bypass or a user-state change.
     */
    private static boolean couldPersonalizeOnFlowStart;
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MimiSDKClient.class), "nextConfigurationReader", "getNextConfigurationReader()Lcom/rentenia/dash/lib/util/TimeoutObservable;"))};
    public static final MimiSDKClient INSTANCE = new MimiSDKClient();
    /**
     * One reader shared by coefficient writes and hearing-test switches, so both depend on the
     * same pending wait; it is built on first access by NextConfigurationReaderFactory.
     */
    private static final Lazy nextConfigurationReaderDelegate;

    /**
     * Function object that forwards each DeviceStatus to
     * resetLastWrittenCoefficientsOnNoConnection on the client passed in; the name, owner and
     * signature overrides only describe that target for Kotlin reflection.
     */
    final class ResetCoefficientsReference extends FunctionReference implements Function1 {
        ResetCoefficientsReference(MimiSDKClient client) {
            super(1, client);
        }

        @Override
        public final String getName() {
            return "resetLastWrittenCoefficientsOnNoConnection";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MimiSDKClient.class);
        }

        @Override
        public final String getSignature() {
            return "resetLastWrittenCoefficientsOnNoConnection(Lcom/rentenia/dash/lib/dash/ConnectionStatus;)V";
        }

        @Override
        public Object invoke(Object p1) {
            invoke((DeviceStatus) p1);
            return Unit.INSTANCE;
        }

        /**
         * The receiver is the client given to the constructor.
         */
        public final void invoke(DeviceStatus p1) {
            ((MimiSDKClient) this.receiver).resetLastWrittenCoefficientsOnNoConnection(p1);
        }
    }

    /**
     * Wraps handleOnUserStateChange so it can be installed as the user manager's sync task.
     */
    final class UserStateChangeReference extends FunctionReference implements Function0 {
        UserStateChangeReference(MimiSDKClient client) {
            super(0, client);
        }

        @Override
        public final String getName() {
            return "handleOnUserStateChange";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MimiSDKClient.class);
        }

        @Override
        public final String getSignature() {
            return "handleOnUserStateChange()V";
        }

        @Override
        public Object invoke() {
            onUserStateChange();
            return Unit.INSTANCE;
        }

        public final void onUserStateChange() {
            ((MimiSDKClient) this.receiver).handleOnUserStateChange();
        }
    }

    /**
     * Adapts the three-argument payload callback, null-checking each argument before handing it to
     * handleOnPresetPayload.
     */
    final class PresetPayloadReference extends FunctionReference implements Function3 {
        PresetPayloadReference(MimiSDKClient client) {
            super(3, client);
        }

        @Override
        public final String getName() {
            return "handleOnPresetPayload";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MimiSDKClient.class);
        }

        @Override
        public final String getSignature() {
            return "handleOnPresetPayload([B[BLio/mimi/sdk/callbacks/BoolCallback;)V";
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            invoke((byte[]) p1, (byte[]) p2, (BoolCallback) p3);
            return Unit.INSTANCE;
        }

        public final void invoke(byte[] p1, byte[] p2, BoolCallback p3) {
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            Intrinsics.checkParameterIsNotNull(p2, "p2");
            Intrinsics.checkParameterIsNotNull(p3, "p3");
            ((MimiSDKClient) this.receiver).handleOnPresetPayload(p1, p2, p3);
        }
    }

    /**
     * Adapts the flag callback; the first argument arrives boxed and is unboxed before forwarding,
     * so a null there would throw.
     */
    final class ProcessingBypassReference extends FunctionReference implements Function2 {
        ProcessingBypassReference(MimiSDKClient client) {
            super(2, client);
        }

        @Override
        public final String getName() {
            return "handleOnProcessingBypass";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MimiSDKClient.class);
        }

        @Override
        public final String getSignature() {
            return "handleOnProcessingBypass(ZLio/mimi/sdk/callbacks/BoolCallback;)V";
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            invoke(((Boolean) p1).booleanValue(), (BoolCallback) p2);
            return Unit.INSTANCE;
        }

        public final void invoke(boolean z, BoolCallback p2) {
            Intrinsics.checkParameterIsNotNull(p2, "p2");
            ((MimiSDKClient) this.receiver).handleOnProcessingBypass(z, p2);
        }
    }

    static {
        // Loads the native library that implements pid() and ps(); it must be loaded before setup
        // calls them.
        if (Build.VERSION.SDK_INT != 0) {
            System.loadLibrary("native_keys");
        }
        // Only wraps the factory here; the reader is created on the first
        // getNextConfigurationReader call, which setup makes after storing mimiConfigurationState.
        nextConfigurationReaderDelegate = LazyKt.lazy(NextConfigurationReaderFactory.INSTANCE);
    }

    private MimiSDKClient() {
    }

    /**
     * These static accessors let the nested handler classes reach private state. Each throws
     * UninitializedPropertyAccessException when setup has not yet stored the value.
     */
    public static final MimiConfigurator getMimiConfigurator(MimiSDKClient client) {
        MimiConfigurator configurator = MimiSDKClient.mimiConfigurator;
        if (configurator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurator");
        }
        return configurator;
    }

    /**
     * Static forwarders that give the nested classes access to the private instance methods.
     */
    public static final String getHeadphoneType(MimiSDKClient client, DashDevice dashDevice) {
        return client.getHeadphoneType(dashDevice);
    }

    public static final void resetLastWrittenCoefficientsOnNoConnection(MimiSDKClient client, DeviceStatus status) {
        client.resetLastWrittenCoefficientsOnNoConnection(status);
    }

    public static final void handleOnProcessingBypass(MimiSDKClient client, boolean z, BoolCallback callback) {
        client.handleOnProcessingBypass(z, callback);
    }

    public static final void handleOnPresetPayload(MimiSDKClient client, byte[] payload, byte[] payloadIdentifier, BoolCallback callback) {
        client.handleOnPresetPayload(payload, payloadIdentifier, callback);
    }

    public static final void handleOnUserStateChange(MimiSDKClient client) {
        client.handleOnUserStateChange();
    }

    public static final void invokeCompletion(MimiSDKClient client, boolean success, BoolCallback callback) {
        client.invokeCompletion(success, callback);
    }

    public static final MimiConfigurationState getMimiConfigurationState(MimiSDKClient client) {
        MimiConfigurationState state = MimiSDKClient.mimiConfigurationState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurationState");
        }
        return state;
    }

    /**
     * Every public entry point below does nothing below API level 21.
     */
    public boolean isSupported() {
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        }
        return false;
    }

    // Partner credentials for the Mimi SDK come from the native library.
    public final native String pid();

    public final native String ps();

    /**
     * Safe to call again: the old connection subscription is dropped before a new one is made, and
     * the SDK callbacks are replaced. Below API 21 it stores nothing, so any later accessor call
     * would throw.
     */
    public final void setup(Activity activity, CommandDispatcher eventManager, MimiConfigurationState mimiConfigurationState, ConnectionState connectionState, ValueQuery<FeatureSet> featureSet, ValueQuery<Boolean> touchLockEnabled) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(eventManager, "eventManager");
        Intrinsics.checkParameterIsNotNull(mimiConfigurationState, "mimiConfigurationState");
        Intrinsics.checkParameterIsNotNull(connectionState, "connectionState");
        Intrinsics.checkParameterIsNotNull(featureSet, "featureSet");
        Intrinsics.checkParameterIsNotNull(touchLockEnabled, "touchLockEnabled");
        if (isSupported()) {
            activityReference = new WeakReference<>(activity);
            MimiSDKClient.eventManager = eventManager;
            MimiSDKClient.mimiConfigurationState = mimiConfigurationState;
            MimiSDKClient.connectionState = connectionState;
            MimiConfigurator a = MimiConfigurator.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(a, "MimiConfigurator.getInstance()");
            mimiConfigurator = a;
            UserManager a2 = UserManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(a2, "UserManager.getInstance()");
            mimiUserManager = a2;
            MimiSDKClient.featureSet = featureSet;
            MimiSDKClient.touchLockEnabled = touchLockEnabled;
            // mimiConfigurationState is already stored at this point, which the lazy reader needs
            // on first creation.
            getNextConfigurationReader().cancel();
            // Credentials come from the native methods and are passed with an empty session info.
            io.mimi.sdk.core.StringPair sdkPartnerCredentials = new io.mimi.sdk.core.StringPair(pid(), ps());
            Logger.verbose("MimiConfigurator.setupWithPartnerCredentials");
            MimiConfigurator a3 = mimiConfigurator;
            if (a3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurator");
            }
            a3.setup(sdkPartnerCredentials, new io.mimi.sdk.core.SessionInfo.Builder().build());
            RxUtils.unsubscribeAll(connectionSubscription);
            // Each status first clears the cached coefficients unless the device is connected and
            // bonded, then becomes a headphone label. distinctUntilChanged pushes a label only
            // when it changes, so reconnecting the same model does not update the SDK again.
            Observable<DeviceStatus> c = connectionState.state.observe();
            ActionCallbackAdapter actionCallbackAdapter = new ActionCallbackAdapter(new ResetCoefficientsReference(this));
            connectionSubscription = c.doOnNext(actionCallbackAdapter).map(HeadphoneTypeMapper.INSTANCE).distinctUntilChanged().subscribe(HeadphoneTypeUpdater.INSTANCE);
            a2 = mimiUserManager;
            if (a2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            // The SDK calls these three hooks back into the private handlers below.
            a2.setSyncTask(new VoidCallbackAdapter(new UserStateChangeReference(this)));
            a = mimiConfigurator;
            if (a == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurator");
            }
            a.setPayloadRequester(new ByteArrayCallbackAdapter(new PresetPayloadReference(this)));
            a = mimiConfigurator;
            if (a == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurator");
            }
            a.setFlagRequester(new BooleanCallbackAdapter(new ProcessingBypassReference(this)));
        }
    }

    /**
     * Clearing the cached coefficients makes the next payload write even if it matches the last
     * one. restoreIfStillInHearingTest takes the Dash out of hearing-test mode if a bypass left it
     * there.
     */
    public final void onHearingTestFinished() {
        if (isSupported()) {
            isHearingTestOpen = false;
            lastWrittenCoefficients = (byte[]) null;
            restoreIfStillInHearingTest();
            Logger.verbose("MimiHearingTestActivity finished");
        }
    }

    /**
     * Same cleanup as onHearingTestFinished, for the profile flow.
     */
    public final void onUserProfileFinished() {
        if (isSupported()) {
            isUserProfileOpen = false;
            lastWrittenCoefficients = (byte[]) null;
            restoreIfStillInHearingTest();
            Logger.verbose("MimiUserProfileWebviewActivity finished");
        }
    }

    /**
     * startHearingTest and retakeHearingTest behave identically.
     */
    @Override
    public void startHearingTest() {
        if (isSupported()) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            // This snapshot is what handleOnProcessingBypass and handleOnUserStateChange compare
            // against a fresh canPersonalize() call.
            couldPersonalizeOnFlowStart = userManager.canPersonalize();
            AnalyticsManager.INSTANCE.track(new UserEntersMimiHearingTest());
            isHearingTestOpen = true;
            WeakReference<Activity> weakReference = activityReference;
            if (weakReference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityReference");
            }
            Activity activity = weakReference.get();
            // If the activity was collected, nothing is launched, but the open flag and the
            // analytics event are already set.
            if (activity != null) {
                Logger.verbose("startActivity( MimiHearingTestActivity )");
                activity.startActivity(new Intent(activity.getBaseContext(), MimiHearingTestActivity.class));
            }
        }
    }

    @Override
    public void retakeHearingTest() {
        if (isSupported()) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            couldPersonalizeOnFlowStart = userManager.canPersonalize();
            AnalyticsManager.INSTANCE.track(new UserEntersMimiHearingTest());
            isHearingTestOpen = true;
            WeakReference<Activity> weakReference = activityReference;
            if (weakReference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityReference");
            }
            Activity activity = weakReference.get();
            if (activity != null) {
                Logger.verbose("startActivity( MimiHearingTestActivity )");
                activity.startActivity(new Intent(activity.getBaseContext(), MimiHearingTestActivity.class));
            }
        }
    }

    /**
     * openUserProfile and editUserProfile behave identically; both set isUserProfileOpen instead
     * of isHearingTestOpen.
     */
    @Override
    public void openUserProfile() {
        if (isSupported()) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            couldPersonalizeOnFlowStart = userManager.canPersonalize();
            AnalyticsManager.INSTANCE.track(new UserEntersMimiProfile());
            isUserProfileOpen = true;
            WeakReference<Activity> weakReference = activityReference;
            if (weakReference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityReference");
            }
            Activity activity = weakReference.get();
            if (activity != null) {
                Logger.verbose("startActivity( MimiUserProfileWebviewActivity )");
                activity.startActivity(new Intent(activity.getBaseContext(), MimiUserProfileWebviewActivity.class));
            }
        }
    }

    @Override
    public void editUserProfile() {
        if (isSupported()) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            couldPersonalizeOnFlowStart = userManager.canPersonalize();
            AnalyticsManager.INSTANCE.track(new UserEntersMimiProfile());
            isUserProfileOpen = true;
            WeakReference<Activity> weakReference = activityReference;
            if (weakReference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityReference");
            }
            Activity activity = weakReference.get();
            if (activity != null) {
                Logger.verbose("startActivity( MimiUserProfileWebviewActivity )");
                activity.startActivity(new Intent(activity.getBaseContext(), MimiUserProfileWebviewActivity.class));
            }
        }
    }

    /**
     * Handles three cases. An empty payload is tracked and reported as failure without a write. A
     * payload equal to the cached one reports success without a write. Any other payload is cached
     * and sent, and the result comes later from the reader. Because Arrays.equals against a null
     * cache is false, the first payload after a reset is always written.
     */
    private final void handleOnPresetPayload(byte[] payload, byte[] payloadIdentifier, BoolCallback callback) {
        Logger.debug("OnPresetPayloadListener(payload[" + payload.length + "] payloadIdentifier: " + Arrays.toString(payloadIdentifier) + ")");
        AnalyticsManager.INSTANCE.track(AppChangedMimiCoefficient.Companion.create());
        if (payload.length == 0) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            boolean firstUserFlag = userManager.isAnonymous();
            UserManager userManager2 = mimiUserManager;
            if (userManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            AnalyticsManager.INSTANCE.track(MimiSDKSendsEmptyCoefficients.Companion.createWith(firstUserFlag, userManager2.canPersonalize()));
            Logger.warn("Mimi SDK sent invalid empty coefficients");
            invokeCompletion(false, callback);
        } else if (Arrays.equals(payload, lastWrittenCoefficients)) {
            Logger.warn("Prevent writing same Mimi coefficients to already configured The Dash");
            invokeCompletion(true, callback);
        } else {
            lastWrittenCoefficients = payload;
            // The reader is started before the coefficients and the read command are sent, so the
            // configuration reply cannot arrive before a handler is waiting.
            getNextConfigurationReader().start(new CoefficientWriteResultHandler(callback), new CoefficientWriteTimeoutHandler(callback));
            CommandDispatcher commandDispatcher = eventManager;
            if (commandDispatcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eventManager");
            }
            commandDispatcher.handleRawData(new MimiCoefficients(payload));
            // The re-read produces the configuration value that CoefficientWriteResultHandler
            // checks for isConfigured.
            readMimiConfiguration();
        }
    }

    /**
     * With z false, the Dash state is restored and success is reported at once. With z true, the
     * Dash is switched to hearing-test mode, and the callback is completed later by the reader's
     * result or timeout handler, except for the early return below.
     */
    private final void handleOnProcessingBypass(boolean z, BoolCallback callback) {
        Logger.debug("OnProcessingBypassListener shouldByPass: " + z);
        if (z) {
            // If the value captured at flow start was true and userManager.canPersonalize() now returns false,
            // success is reported without changing the Dash.
            if (couldPersonalizeOnFlowStart) {
                UserManager userManager = mimiUserManager;
                if (userManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
                }
                if (!userManager.canPersonalize()) {
                    invokeCompletion(true, callback);
                    return;
                }
            }
            // As with payloads, the wait starts before the mode command and the read, so the reply
            // is not missed.
            getNextConfigurationReader().start(new HearingTestModeResultHandler(callback), new HearingTestModeTimeoutHandler(callback));
            setTouchLock(true);
            enterHearingTestMode();
            readMimiConfiguration();
            // The volume is only changed while a flow launched from this client is open.
            if (isUserProfileOpen || isHearingTestOpen) {
                WeakReference<Activity> weakReference = activityReference;
                if (weakReference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activityReference");
                }
                Activity activity = weakReference.get();
                if (activity != null) {
                    Object systemService = activity.getSystemService("audio");
                    if (!(systemService instanceof AudioManager)) {
                        systemService = null;
                    }
                    AudioManager audioManager = (AudioManager) systemService;
                    int i = 3;
                    // Puts the music stream just above half of its maximum volume.
                    if (audioManager != null) {
                        // Integer division: a maximum of 15 gives 15 / 2 + 1 = 8, and a maximum of
                        // 10 gives 6. The volume is only set when it differs.
                        int streamMaxVolume = (audioManager.getStreamMaxVolume(3) / 2) + 1;
                        if (audioManager.getStreamVolume(3) != streamMaxVolume) {
                            audioManager.setStreamVolume(i, streamMaxVolume, 1);
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
        restoreDashState();
        invokeCompletion(true, callback);
    }

    /**
     * Resets the Dash to unconfigured only when the value captured at flow start was true and
     * userManager.canPersonalize() now returns false.
     */
    private final void handleOnUserStateChange() {
        Logger.debug("OnUserStateChange");
        if (couldPersonalizeOnFlowStart) {
            UserManager userManager = mimiUserManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mimiUserManager");
            }
            if (!userManager.canPersonalize()) {
                Logger.debug("Mimi changed since opening the webflow. It now cannot personalize. Resetting The Dash...");
                // Tracks the change, sends Unconfigured, then re-reads so the stored configuration
                // reflects the reset.
                AnalyticsManager.INSTANCE.track(AppChangedMimiConfiguration.Companion.createWith(MimiConfiguration.Unconfigured.INSTANCE));
                resetMimiConfiguration();
                readMimiConfiguration();
                return;
            }
        }
        Logger.debug("Mimi can personalize. Nice!");
    }

    /**
     * Exceptions thrown by the SDK callback are logged and swallowed, so they do not reach the Rx
     * pipeline or reader that invoked the handler.
     */
    private final void invokeCompletion(boolean success, BoolCallback callback) {
        try {
            callback.onResult(success);
        } catch (Exception e) {
            Logger.error((Throwable) e, "Invoking MimiSDK completion crashed!");
        }
    }

    /**
     * Model 0 gives "the_dash". Model 1 gives "the_dash_pro", or a separate label when its edition
     * is 2. Any other model gives "", which HeadphoneTypeMapper passes through as the label.
     */
    private final String getHeadphoneType(DashDevice dashDevice) {
        String str;
        switch (dashDevice.getModel()) {
            case 0:
                str = "the_dash";
                break;
            case 1:
                str = dashDevice.getEdition() != 2 ? "the_dash_pro" : "the_dash_pro_starkey";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * A null status counts as not connected, so the cache is cleared.
     */
    private final void resetLastWrittenCoefficientsOnNoConnection(DeviceStatus status) {
        if ((status != null ? status.state : null) != DeviceStatus.ConnectionState.DEVICE_CONNECTED_BONDED) {
            lastWrittenCoefficients = (byte[]) null;
        }
    }

    /**
     * Uses the last stored configuration without a new read; a null value leaves the Dash alone.
     */
    private final void restoreIfStillInHearingTest() {
        MimiConfigurationState mimiConfigurationState = MimiSDKClient.mimiConfigurationState;
        if (mimiConfigurationState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurationState");
        }
        MimiConfigurationRead configuration = (MimiConfigurationRead) mimiConfigurationState.getConfiguration().get();
        if (configuration != null && configuration.isInHearingTest()) {
            Logger.warn("\nDash is bypassing due to bypass=true callback, but hearing test is cancelled / finished. Forcing restore of Dash state!");
            restoreDashState();
        }
    }

    /**
     * Restores processing first, then unlocks touch, then re-reads so the stored state is
     * refreshed.
     */
    private final void restoreDashState() {
        restoreMimiState();
        setTouchLock(false);
        readMimiConfiguration();
    }

    private final void readMimiConfiguration() {
        CommandDispatcher commandDispatcher = eventManager;
        if (commandDispatcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }
        BleCommand gattCommand = BleCommand.mimiConfiguration;
        Intrinsics.checkExpressionValueIsNotNull(gattCommand, "BleCommand.mimiConfiguration");
        commandDispatcher.handleCommand(gattCommand);
    }

    private final void enterHearingTestMode() {
        MimiConfigurationState mimiConfigurationState = MimiSDKClient.mimiConfigurationState;
        if (mimiConfigurationState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurationState");
        }
        MimiConfigurationRead configuration = (MimiConfigurationRead) mimiConfigurationState.getConfiguration().get();
        // Keeps the current level, or sends 0 when no configuration is stored yet.
        int level = configuration != null ? configuration.getLevel() : 0;
        CommandDispatcher commandDispatcher = eventManager;
        if (commandDispatcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }
        commandDispatcher.handleRawData(new MimiConfiguration.InHearingTest(false, level));
    }

    private final void restoreMimiState() {
        MimiConfigurationState mimiConfigurationState = MimiSDKClient.mimiConfigurationState;
        if (mimiConfigurationState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mimiConfigurationState");
        }
        MimiConfigurationRead configuration = (MimiConfigurationRead) mimiConfigurationState.getConfiguration().get();
        // Same level rule as enterHearingTestMode, sent with the flag set to true instead.
        int level = configuration != null ? configuration.getLevel() : 0;
        CommandDispatcher commandDispatcher = eventManager;
        if (commandDispatcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }
        commandDispatcher.handleRawData(new MimiConfiguration.StateAndLevel(true, level));
    }

    private final void resetMimiConfiguration() {
        CommandDispatcher commandDispatcher = eventManager;
        if (commandDispatcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventManager");
        }
        commandDispatcher.handleRawData(MimiConfiguration.Unconfigured.INSTANCE);
    }

    /**
     * Sends a command only when the stored value is known and differs. For example, a stored true
     * with enabled true sends nothing, and a null stored value sends nothing at all.
     */
    private final void setTouchLock(boolean enabled) {
        ValueQuery<Boolean> valueQuery = touchLockEnabled;
        if (valueQuery == null) {
            Intrinsics.throwUninitializedPropertyAccessException("touchLockEnabled");
        }
        Boolean bool = valueQuery.get();
        if (bool != null && !Intrinsics.areEqual(bool, Boolean.valueOf(enabled))) {
            CommandDispatcher commandDispatcher = eventManager;
            if (commandDispatcher == null) {
                Intrinsics.throwUninitializedPropertyAccessException("eventManager");
            }
            commandDispatcher.handleRawData(new TouchLock(enabled));
        }
    }

    /**
     * Always returns the same lazily created instance; the property descriptor lookup does not
     * affect the result.
     */
    private final TimeoutObservable<MimiConfigurationRead> getNextConfigurationReader() {
        Lazy lazy = nextConfigurationReaderDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (TimeoutObservable) lazy.getValue();
    }
}
