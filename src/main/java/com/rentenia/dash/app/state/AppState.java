package com.rentenia.dash.app.state;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import com.rentenia.dash.app.activity.MainActivity;
import com.rentenia.dash.app.alexa.AlexaController;
import com.rentenia.dash.app.alexa.AlexaServicesHolder;
import com.rentenia.dash.app.alexa.session.AssistantClient;
import com.rentenia.dash.app.alexa.session.EmptyAssistantClient;
import com.rentenia.dash.app.assistant.AssistantImpl;
import com.rentenia.dash.app.assistant.ExternalAssistantController;
import com.rentenia.dash.app.fragment.mvp.HomeFragmentPresenter;
import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.EducationTilesState;
import com.rentenia.dash.app.state.education.filters.primary.AndroidAPIFilter;
import com.rentenia.dash.app.state.education.filters.primary.BosUpdateAvailableFilter;
import com.rentenia.dash.app.state.education.filters.primary.ChinaBuildFilter;
import com.rentenia.dash.app.state.education.filters.primary.DeviceTypeFilter;
import com.rentenia.dash.app.state.education.filters.primary.FeatureSetFilter;
import com.rentenia.dash.app.state.features.FeatureState;
import com.rentenia.dash.app.state.features.model.FeatureSet;
import com.rentenia.dash.app.state.fw.FirmwareRegister;
import com.rentenia.dash.app.util.UpdateChecker;
import com.rentenia.dash.lib.bluetooth.A2dpProfileReceiver;
import com.rentenia.dash.lib.bluetooth.CallStateListener;
import com.rentenia.dash.lib.bluetooth.HeadsetScoController;
import com.rentenia.dash.lib.bluetooth.HfpScoProfile;
import com.rentenia.dash.lib.bluetooth.LocaleMonitor;
import com.rentenia.dash.lib.bluetooth.ScoAudioReceiver;
import com.rentenia.dash.lib.dash.BluetoothMonitor;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.dash.peripheral.PeripheralService;
import com.rentenia.dash.lib.data.essencehistory.DbService;
import com.rentenia.dash.lib.persist.ObservableValue;
import com.rentenia.dash.lib.persist.ValueQuery;
import com.rentenia.dash.lib.util.PendingIntentFactory;
import com.rentenia.dash.lib.util.PermissionChecker;
import com.rentenia.dash.lib.util.Resettable;
import com.rentenia.dash.lib.util.RxUtils;

import rx.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app-wide state: the persisted settings, the feature set of the connected firmware, the
 * education tiles, the assistant and the readiness flags the screens wait on. init starts the
 * monitors and receivers the app relies on; the activity callbacks track whether an activity is in
 * the foreground and whether the main activity has saved its state.
 */
public enum AppState implements Application.ActivityLifecycleCallbacks, Resettable {
    APP_STATE;

    public final PersistedState settings = new PersistedState();
    public final FeatureState features = new FeatureState();
    public final TutorialVideosState tutorialVideos = new TutorialVideosState();

    /**
     * The primary filters run on every tile request, in this order, before the caller's own.
     */
    public final EducationTilesState educationTilesState = new EducationTilesState(Arrays.asList(
            new ChinaBuildFilter(EducationTilesConfigurations.INSTANCE),
            new AndroidAPIFilter(EducationTilesConfigurations.INSTANCE),
            new DeviceTypeFilter(EducationTilesConfigurations.INSTANCE, DashBridge.INSTANCE.connectionState.device.observe()),
            new FeatureSetFilter(EducationTilesConfigurations.INSTANCE,
                    features.getFeatureSet().observe().map(featureSet -> featureSet != null ? featureSet.config : null)),
            new BosUpdateAvailableFilter(EducationTilesConfigurations.INSTANCE, new UpdateChecker(
                    // the update server answers the newest firmware; offline and in demo mode the feature document does
                    new FirmwareRegister(com.rentenia.dash.lib.sync2.NetworkClient.networkConnectedObservable.observe(),
                            DashBridge.INSTANCE.systemInfos.left.kinetisVersion.observe(), DashBridge.INSTANCE.systemInfos.right.kinetisVersion.observe(),
                            DashBridge.INSTANCE.systemInfos.left.serialNumber.observe(), DashBridge.INSTANCE.systemInfos.right.serialNumber.observe(),
                            DashBridge.INSTANCE.connectionState.device.observe(), "com.rentenia.thedash.app",
                            com.rentenia.dash.app.util.validation.DeviceInfo.getAppVersion(), null, features.featureDocumentProperty.observe()),
                    DashBridge.INSTANCE.connectionState.state.observe(),
                    DashBridge.INSTANCE.systemInfos.right.kinetisVersion.observe()))),
            settings, EducationTilesConfigurations.INSTANCE);

    /**
     * Replaced by the Alexa client in init.
     */
    public AssistantClient alexaManager = new EmptyAssistantClient();

    public final ValueQuery<Boolean> isPeripheralServiceStarted = PeripheralService.running;
    public final ValueQuery<Boolean> isDbServiceStarted = DbService.running;
    public final ValueQuery<Boolean> isHomeFragmentStarted = HomeFragmentPresenter.isStarted;
    /**
     * The Zendesk SDK (its stand-in) needs no initialisation, so it is ready from the start.
     */
    public final ValueQuery<Boolean> isZendeskInitialized = new ObservableValue<>(true).query();

    private final ObservableValue<Boolean> mainActivityInstanceStateClosedProperty = new ObservableValue<>(false);
    public final ValueQuery<Boolean> mainActivityInstanceStateClosed = mainActivityInstanceStateClosedProperty.query();

    private final ObservableValue<Boolean> activityInForegroundProperty = new ObservableValue<>(false);
    private int startedActivities;

    private final Set<Class<?>> connectedServices = Collections.synchronizedSet(new HashSet<>());

    public void init(Context context) {
        settings.init(context);
        // The feature document's cache timestamp is read from the storage that settings.init opens
        // on another thread; a read before it is open never answers, so the document waits for it.
        settings.isPersistedStorageAvailable.observe()
                .filter(available -> available == Boolean.TRUE)
                .take(1)
                .subscribe(available -> features.init(context));
        LocaleMonitor.INSTANCE.register(context);
        BluetoothMonitor.instance.start(context);
        new A2dpProfileReceiver().start(context, DashBridge.INSTANCE.a2dpState, BluetoothMonitor.instance);
        new HfpScoProfile().start(context, DashBridge.INSTANCE.hfpState, BluetoothMonitor.instance);
        HeadsetScoController.INSTANCE.start(new ScoAudioReceiver(context), new CallStateListener(context));

        alexaManager = new AlexaController(isPeripheralServiceStarted.observe(),
                settings.isPersistedStorageFullyLoaded.observe(),
                isHomeFragmentStarted.observe(),
                LocaleMonitor.INSTANCE,
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                new AlexaServicesHolder(context),
                new PendingIntentFactory.AlexaPendingIntents(context));
        new ExternalAssistantController().initialize(new PermissionChecker(context),
                DashBridge.INSTANCE.eventManager,
                DashBridge.INSTANCE.connectionState.state.observe(),
                DashBridge.INSTANCE.externalAssistantState,
                new AssistantImpl(DashBridge.INSTANCE.connectionState, DashBridge.INSTANCE.hfpState,
                        DashBridge.INSTANCE.a2dpState, features, DashBridge.INSTANCE.externalAssistantState, alexaManager),
                HeadsetScoController.INSTANCE);

        // Each firmware version read from the connected earbuds selects their feature set, which
        // tells the bridge the data exchange types to read and subscribe before it reports bonded.
        DashBridge.INSTANCE.systemInfos.right.kinetisVersion.observe()
                .filter(RxUtils.NOT_NULL_PREDICATE)
                .subscribe(version -> features.selectFeatureSet(version, () -> {
                    // a read that arrives as the earbuds go away selects a set that the reset drops at once
                    final FeatureSet selected = features.getFeatureSet().get();
                    if (selected != null) {
                        DashBridge.INSTANCE.setSupportedDexTypes(FeatureState.collectDexTypes(selected));
                    }
                }));
    }

    /**
     * Drops the feature set of the device that went away.
     */
    @Override
    public void reset() {
        features.reset();
        com.rentenia.dash.lib.ipc.MessageTypeRegistry.instance.resetEnabledCapabilities();
    }

    public Observable<Boolean> activityIsInForegroundObservable() {
        return activityInForegroundProperty.asObservable().distinctUntilChanged();
    }

    public void connect(Service service) {
        connectedServices.add(service.getClass());
    }

    public void disconnect(Service service) {
        connectedServices.remove(service.getClass());
    }

    public boolean isServiceConnected(Class<? extends Service> serviceClass) {
        return connectedServices.contains(serviceClass);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        openMainActivityInstanceState(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        activityInForegroundProperty.set(true);
        openMainActivityInstanceState(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        openMainActivityInstanceState(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        activityInForegroundProperty.set(startedActivities > 0);
    }

    /**
     * After this the main activity must not change its fragments until it is started again.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity instanceof MainActivity) {
            mainActivityInstanceStateClosedProperty.set(true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void openMainActivityInstanceState(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivityInstanceStateClosedProperty.set(false);
        }
    }
}
