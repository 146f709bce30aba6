package com.amazon.alexa;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.amazon.alexa.alerts.AlarmScheduler;
import com.amazon.alexa.alerts.AlarmSchedulerFactory;
import com.amazon.alexa.alerts.AlertManagerFactory;
import com.amazon.alexa.alerts.AlertsCapabilityAgent;
import com.amazon.alexa.alerts.AlertsCapabilityAgentFactory;
import com.amazon.alexa.alerts.AlertsConfigFactory;
import com.amazon.alexa.alerts.AlertsDbHelper;
import com.amazon.alexa.alerts.AlertsDbHelperFactory;
import com.amazon.alexa.alerts.AlertsStorage;
import com.amazon.alexa.alerts.AlertsStorageFactory;
import com.amazon.alexa.auth.AuthorizationManager;
import com.amazon.alexa.auth.AuthorizationManagerFactory;
import com.amazon.alexa.auth.LwaClientFactory;
import com.amazon.alexa.auth.TokenProvider;
import com.amazon.alexa.componentstate.ComponentStateManager;
import com.amazon.alexa.componentstate.ComponentStateProviderFactory;
import com.amazon.alexa.networking.AuthTokenProvider;
import com.amazon.alexa.networking.AuthTokenProviderFactory;
import com.amazon.alexa.networking.ConnectionFactory;
import com.amazon.alexa.networking.ConnectionFactoryFactory;
import com.amazon.alexa.networking.ConnectionManager;
import com.amazon.alexa.networking.ConnectionManagerFactory;
import com.amazon.alexa.networking.ConnectivityReceiver;
import com.amazon.alexa.networking.ConnectivityReceiverFactory;
import com.amazon.alexa.networking.Dispatcher;
import com.amazon.alexa.networking.DispatcherFactory;
import com.amazon.alexa.networking.OkHttpClientFactory;
import com.amazon.alexa.networking.GsonFactory;
import com.amazon.alexa.networking.DnsResolver;
import com.amazon.alexa.networking.DnsResolverFactory;
import com.amazon.alexa.networking.HttpClientManager;
import com.amazon.alexa.networking.HttpClientManagerFactory;
import com.amazon.alexa.networking.JsonParserFactory;
import com.amazon.alexa.networking.MessageAdapterFactory;
import com.amazon.alexa.networking.MessageFactory;
import com.amazon.alexa.networking.MessageFactoryFactory;
import com.amazon.alexa.networking.NetworkClientFactory;
import com.amazon.alexa.networking.RequestFactory;
import com.amazon.alexa.networking.RequestFactoryFactory;
import com.amazon.alexa.networking.Scheduler;
import com.amazon.alexa.networking.SchedulerFactory;
import com.amazon.alexa.networking.adapters.MessageAdapter;
import com.amazon.alexa.system.EndpointUpdater;
import com.amazon.alexa.system.EndpointUpdaterFactory;
import com.amazon.alexa.system.SystemCapabilityAgent;
import com.amazon.alexa.system.SystemCapabilityAgentFactory;
import com.amazon.alexa.system.UserInactivityAuthority;
import com.amazon.alexa.system.UserInactivityAuthorityFactory;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Builds the service's object graph by hand. initialize creates every provider, and inject hands
 * the results to an AlexaService. No object is built until some provider's get runs.
 */
public final class AlexaServiceComponent implements AlexaService.ServiceInjector {
    /**
     * Always true, so the constructor's null check on the builder never runs.
     */
    private static final boolean assertionsOff;
    private Provider<AccountStore> accountStoreProvider;
    private Provider<EventBus> eventBusProvider;
    private Provider<EventBusPoster> eventBusPosterProvider;
    private Provider<EventChannel> eventChannelProvider;
    private Provider<DialogManager> dialogManagerProvider;
    private Provider<Handler> handlerProvider;
    private Provider<ScheduledExecutorService> scheduledExecutorProvider;
    private Provider<SessionManager> sessionManagerProvider;
    private Provider<UserSpeechManager> clientRegistryProvider;
    private Provider<ComponentStateManager> componentStateProvider;
    private Provider<PlaybackEventSender> playbackEventSenderProvider;
    private Provider<AudioPlaybackController> audioPlaybackControllerProvider;
    private Provider<Context> contextProvider;
    private Provider tapToTalkNotificationBuilderProvider;
    private Provider<NotificationManager> notificationManagerProvider;
    private Provider<NotificationHelper> notificationHelperProvider;
    private Provider<AlertNotifier> alertNotifierProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<AlexaPreferences> alexaPreferencesProvider;
    private Provider<AvsProperties> avsPropertiesProvider;
    private Provider lwaClientProvider;
    private Provider<AuthorizationManager> authorizationManagerProvider;
    private Provider<MessageRouter> messageStoreProvider;
    private Provider<DirectiveSink> directiveSinkProvider;
    private Provider<AudioManager> audioManagerProvider;
    private Provider<ChannelManager<Channel>> channelManagerProvider;
    private Provider<SpeechSource> speechSourceProvider;
    private Provider<DialogManager2> dialogManager2Provider;
    private Provider<LevelCalculator> timeSourceProvider;
    private Provider<StorageManager> storageManagerProvider;
    private Provider<AudioRecorder> audioPlayerProvider;
    private Provider<RecordingCoordinator> audioInputProvider;
    private Provider<ScheduleHandler> scheduleHandlerProvider;
    private Provider<SpeechPlayer> speechPlayerProvider;
    private Provider speechQueueManagerCreatorProvider;
    private Provider<SpeechSynthesizerStateTracker> speechSynthesizerStateTrackerProvider;
    private Provider<SpeechComponent> speechComponentProvider;
    private Provider<SpeechRecognizerHandler> speechRecognizerHandlerProvider;
    private Provider<UrlResolver> urlResolverProvider;
    private Provider<AlexaComponentFactory> alexaComponentProvider;
    private Provider<AudioPlayerStateProvider> timerProvider;
    private Provider delayedTaskProvider;
    private Provider<DialogQueueManager> dialogQueueProvider;
    private Provider<EndpointUpdater> endpointUpdaterProvider;
    private Provider<JobScheduler> jobSchedulerProvider;
    private Provider<UserInactivityAuthority> userInactivityAuthorityProvider;
    private Provider<SystemCapabilityAgent> systemCapabilityAgentProvider;
    private Provider<CardRegistry> networkStatusProvider;
    private Provider<LocaleSettingsManager> localeSettingsManagerProvider;
    private Provider<HttpClientManager> httpClientManagerProvider;
    private Provider<RequestFactory> requestFactoryProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<ConnectionFactory> connectionFactoryProvider;
    private Provider<MessageAdapter> messageAdapterProvider;
    private Provider<Gson> gsonProvider;
    private Provider<MessageFactory> messageFactoryProvider;
    private Provider networkClientProvider;
    private Provider jsonParserProvider;
    private Provider<AuthTokenProvider> authTokenProvider;
    private Provider<ConnectionManager> connectionManagerProvider;
    private Provider<TokenProvider> tokenProvider;
    private Provider<DnsResolver> httpCallProvider;
    private Provider<Scheduler> retryPolicyProvider;
    private Provider<Dispatcher> dispatcherProvider;
    private Provider<DialogController> dialogControllerProvider;
    private Provider systemVolumeSyncTaskProvider;
    private Provider delayedTaskSchedulerProvider;
    private Provider<VolumeController> volumeControllerProvider;
    private Provider<SpeakerHandler> speakerHandlerProvider;
    private Provider<SoundPool> soundPoolProvider;
    private Provider<AppServices> appServicesProvider;
    private Provider<SoundEffectEventHandler> soundEffectEventHandlerProvider;
    private Provider<AlarmManager> alarmManagerProvider;
    private Provider<AlarmScheduler> alarmSchedulerProvider;
    private Provider<AlertsDbHelper> alertsDbHelperProvider;
    private Provider<AlertsStorage> alertsStorageProvider;
    private Provider alertsConfigProvider;
    private Provider alertManagerProvider;
    private Provider<AlertsCapabilityAgent> alertsCapabilityAgentProvider;
    private Provider<ReschedulingTask> volumeSyncReceiverProvider;
    private Provider<ConnectivityReceiver> connectivityReceiverProvider;
    private Provider<AudioSuppressor> audioRouteReceiverProvider;
    private Provider<AlexaServiceImpl> alexaServiceImplProvider;
    private MembersInjector<AlexaService> serviceMembersInjector;

    static {
        assertionsOff = true;
    }

    /**
     * Reached only through ComponentBuilder.build, which has already filled every module field, so
     * initialize never reads a null module.
     */
    private AlexaServiceComponent(ComponentBuilder componentBuilder) {
        if (!assertionsOff) {
            if (componentBuilder == null) {
                throw new AssertionError();
            }
        }
        this.initialize(componentBuilder);
    }

    /**
     * The builder's constructor is private, so this is the only way to get one.
     */
    public static ComponentBuilder builder() {
        ComponentBuilder componentBuilder = new ComponentBuilder();
        return componentBuilder;
    }

    /**
     * Order rule: assign each provider field before any later factory takes it. Factories capture
     * the provider object, not the field, so passing a field that is still null would capture
     * null. Entries wrapped in DoubleCheck.provider hand out one shared instance. The rest build a
     * new object on every get: the event bus poster, tap-to-talk builder, network client, JSON
     * parser, connection manager, dispatcher and volume sync task.
     */
    private void initialize(ComponentBuilder componentBuilder) {
        this.accountStoreProvider = DoubleCheck.provider(AccountStoreFactory.create());
        this.eventBusProvider = DoubleCheck.provider(EventBusModuleFactory.create(componentBuilder.eventBusModule));
        // Unscoped on its own, but eventChannelProvider below caches it, so every consumer of
        // EventChannel shares one poster.
        this.eventBusPosterProvider = EventBusPosterFactory.create(MembersInjectors.noOp(), this.eventBusProvider);
        this.eventChannelProvider = (Provider) DoubleCheck.provider(this.eventBusPosterProvider);
        this.dialogManagerProvider = DoubleCheck.provider(DialogManagerFactory.create(this.eventChannelProvider));
        this.handlerProvider = DoubleCheck.provider(MainThreadHandlerFactory.create(componentBuilder.androidSystemModule));
        this.scheduledExecutorProvider = DoubleCheck.provider(SharedSchedulerFactory.create(componentBuilder.sharedSchedulerModule));
        this.sessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(this.eventChannelProvider, this.dialogManagerProvider, this.handlerProvider, this.scheduledExecutorProvider));
        this.clientRegistryProvider = DoubleCheck.provider(() -> new UserSpeechManager(this.handlerProvider.get(), this.eventChannelProvider.get()));
        this.componentStateProvider = DoubleCheck.provider(ComponentStateProviderFactory.create());
        this.playbackEventSenderProvider = DoubleCheck.provider(PlaybackEventSenderFactory.create(this.eventChannelProvider, (Provider) this.componentStateProvider));
        this.audioPlaybackControllerProvider = DoubleCheck.provider(AudioPlaybackControllerFactory.create(this.eventChannelProvider, this.playbackEventSenderProvider, this.handlerProvider));
        this.contextProvider = DoubleCheck.provider(ContextFactory.create(componentBuilder.androidSystemModule));
        this.tapToTalkNotificationBuilderProvider = TapToTalkNotificationBuilderFactory.create(this.contextProvider);
        this.notificationManagerProvider = DoubleCheck.provider(componentBuilder.androidSystemModule::provideNotificationManager);
        this.notificationHelperProvider = DoubleCheck.provider(NotificationControllerFactory.create(this.contextProvider, this.tapToTalkNotificationBuilderProvider, this.eventChannelProvider, this.notificationManagerProvider));
        this.alertNotifierProvider = DoubleCheck.provider(AlertNotifierFactory.create(this.contextProvider, this.eventChannelProvider, this.notificationManagerProvider, this.scheduledExecutorProvider));
        this.sharedPreferencesProvider = DoubleCheck.provider(SettingsModuleSharedPreferencesFactory.create(componentBuilder.settingsModule, this.contextProvider));
        this.alexaPreferencesProvider = DoubleCheck.provider(AlexaPreferencesFactory.create(this.sharedPreferencesProvider));
        this.avsPropertiesProvider = DoubleCheck.provider(AvsPropertiesFactory.create(this.contextProvider));
        this.lwaClientProvider = DoubleCheck.provider(LwaClientFactory.create(this.contextProvider));
        this.authorizationManagerProvider = DoubleCheck.provider(AuthorizationManagerFactory.create(this.eventChannelProvider, this.alexaPreferencesProvider, this.avsPropertiesProvider, this.lwaClientProvider, this.accountStoreProvider, this.handlerProvider));
        this.messageStoreProvider = DoubleCheck.provider(MessageRouterFactory.create(this.eventChannelProvider));
        this.directiveSinkProvider = DoubleCheck.provider(DirectiveSinkFactory.create(this.eventChannelProvider, this.dialogManagerProvider));
        this.audioManagerProvider = DoubleCheck.provider(AudioManagerFactory.create(componentBuilder.androidSystemModule));
        this.channelManagerProvider = DoubleCheck.provider(ChannelsFactory.create(componentBuilder.channelModule));
        this.speechSourceProvider = DoubleCheck.provider(SpeechSourceFactory.create(this.eventChannelProvider, this.audioManagerProvider, this.channelManagerProvider));
        this.dialogManager2Provider = DoubleCheck.provider(DialogManagerFactory2.create(this.speechSourceProvider, this.channelManagerProvider, this.eventChannelProvider));
        this.timeSourceProvider = DoubleCheck.provider(LevelCalculatorFactory.create());
        this.storageManagerProvider = DoubleCheck.provider(StorageManagerFactory.create());
        this.audioPlayerProvider = DoubleCheck.provider(AudioRecorderFactory.create(this.contextProvider, this.storageManagerProvider, this.eventChannelProvider, this.timeSourceProvider));
        this.audioInputProvider = DoubleCheck.provider(RecordingCoordinatorFactory.create(this.audioPlayerProvider, this.eventChannelProvider, this.scheduledExecutorProvider, this.storageManagerProvider));
        this.scheduleHandlerProvider = DoubleCheck.provider(ScheduleHandlerFactory.create(componentBuilder.scheduleModule, this.contextProvider, this.storageManagerProvider));
        this.speechPlayerProvider = DoubleCheck.provider(SpeechPlayerFactory.create(this.scheduleHandlerProvider));
        this.speechQueueManagerCreatorProvider = DoubleCheck.provider(SpeechQueueManagerCreatorFactory.create(this.storageManagerProvider));
        this.speechSynthesizerStateTrackerProvider = DoubleCheck.provider(SpeechSynthesizerStateTrackerFactory.create(this.speechPlayerProvider));
        this.speechComponentProvider = DoubleCheck.provider(SpeechComponentFactory.create(this.speechPlayerProvider, this.eventChannelProvider, this.speechQueueManagerCreatorProvider, this.speechSynthesizerStateTrackerProvider, this.dialogManagerProvider));
        this.speechRecognizerHandlerProvider = DoubleCheck.provider(SpeechRecognizerHandlerFactory.create(MembersInjectors.noOp(), this.eventChannelProvider, (Provider) this.componentStateProvider, this.dialogManagerProvider));
        this.urlResolverProvider = DoubleCheck.provider(UrlResolverFactory.create(OkHttpClientFactory.create()));
        this.alexaComponentProvider = DoubleCheck.provider(AlexaSettingsStoreFactory.create(this.contextProvider, this.storageManagerProvider, this.urlResolverProvider));
        this.timerProvider = DoubleCheck.provider(AudioPlayerStateProvider::new);
        this.delayedTaskProvider = DoubleCheck.provider(DelayedTaskFactory.create(this.storageManagerProvider, this.scheduledExecutorProvider, this.eventChannelProvider));
        this.dialogQueueProvider = DoubleCheck.provider(DialogQueueManagerFactory.create(MembersInjectors.noOp(), this.alexaComponentProvider, this.eventChannelProvider, this.timerProvider, this.delayedTaskProvider));
        this.endpointUpdaterProvider = DoubleCheck.provider(EndpointUpdaterFactory.create(this.eventChannelProvider, this.alexaPreferencesProvider));
        this.jobSchedulerProvider = DoubleCheck.provider(componentBuilder.androidSystemModule::provideJobScheduler);
        this.userInactivityAuthorityProvider = DoubleCheck.provider(UserInactivityAuthorityFactory.create(this.alexaPreferencesProvider, this.eventChannelProvider, this.contextProvider, this.jobSchedulerProvider, this.scheduledExecutorProvider));
        this.systemCapabilityAgentProvider = DoubleCheck.provider(SystemCapabilityAgentFactory.create(MembersInjectors.noOp(), this.eventChannelProvider, (Provider) this.componentStateProvider, this.endpointUpdaterProvider, this.userInactivityAuthorityProvider));
        this.networkStatusProvider = DoubleCheck.provider(() -> new CardRegistry(this.eventChannelProvider.get()));
        this.localeSettingsManagerProvider = DoubleCheck.provider(LocaleSettingsManagerFactory.create(this.eventChannelProvider, this.avsPropertiesProvider, this.alexaPreferencesProvider));
        // The connection factory and the HTTP client manager depend on each other; delegates break the cycle.
        this.connectionFactoryProvider = new DelegateFactory<>();
        // Both delegates must exist before requestFactoryProvider captures them. Calling get on a
        // delegate before setDelegatedProvider throws IllegalStateException, so nothing in
        // initialize may resolve a provider.
        this.httpClientManagerProvider = new DelegateFactory<>();
        this.requestFactoryProvider = DoubleCheck.provider(RequestFactoryFactory.create(MembersInjectors.noOp(), this.connectionFactoryProvider, this.httpClientManagerProvider, this.endpointUpdaterProvider));
        this.connectivityManagerProvider = DoubleCheck.provider(componentBuilder.androidSystemModule::provideConnectivityManager);
        // Keep a handle on the delegate before the real provider overwrites the field. Consumers
        // created earlier hold the delegate; later ones get the real provider directly.
        DelegateFactory<ConnectionFactory> connectionFactoryDelegate = (DelegateFactory) this.connectionFactoryProvider;
        this.connectionFactoryProvider = DoubleCheck.provider(ConnectionFactoryFactory.create(MembersInjectors.noOp(), this.requestFactoryProvider, this.connectivityManagerProvider, this.eventChannelProvider));
        // Closes the cycle. DelegateFactory accepts this only once; a second call throws
        // IllegalStateException.
        connectionFactoryDelegate.setDelegatedProvider(this.connectionFactoryProvider);
        this.messageAdapterProvider = DoubleCheck.provider(MessageAdapterFactory.create());
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(this.messageAdapterProvider));
        this.messageFactoryProvider = DoubleCheck.provider(MessageFactoryFactory.create(this.gsonProvider, this.storageManagerProvider, this.dialogManagerProvider, this.eventChannelProvider));
        // Unscoped, so each get builds a new network client. It receives the HTTP client manager
        // delegate, which only works once that delegate is bound below.
        this.networkClientProvider = NetworkClientFactory.create(this.connectionFactoryProvider, this.httpClientManagerProvider, this.endpointUpdaterProvider, this.messageFactoryProvider, this.eventChannelProvider);
        this.jsonParserProvider = JsonParserFactory.create(MembersInjectors.noOp(), this.networkClientProvider);
        this.authTokenProvider = DoubleCheck.provider(AuthTokenProviderFactory.create(MembersInjectors.noOp(), this.connectionFactoryProvider, this.httpClientManagerProvider, this.endpointUpdaterProvider));
        this.connectionManagerProvider = ConnectionManagerFactory.create(this.jsonParserProvider, this.authTokenProvider, this.eventChannelProvider, this.contextProvider);
        // AuthorizationManager also serves as the TokenProvider. Its provider is already cached,
        // so both fields yield the same instance.
        this.tokenProvider = (Provider) DoubleCheck.provider(this.authorizationManagerProvider);
        this.httpCallProvider = DoubleCheck.provider(DnsResolverFactory.create(this.tokenProvider));
        this.retryPolicyProvider = DoubleCheck.provider(SchedulerFactory.create());
        // Unscoped: each get builds a new Dispatcher, wired to the HTTP client manager delegate
        // rather than the real provider.
        this.dispatcherProvider = DispatcherFactory.create(this.avsPropertiesProvider, this.httpClientManagerProvider, this.gsonProvider, this.eventChannelProvider, this.storageManagerProvider, this.connectionFactoryProvider, this.dialogManagerProvider, this.endpointUpdaterProvider, this.retryPolicyProvider);
        // Same pattern as the connection factory: hold the delegate, replace the field, then bind.
        // The real manager needs the dispatcher, and the dispatcher needs the manager, which is
        // why the delegate had to exist first.
        DelegateFactory<HttpClientManager> httpClientManagerDelegate = (DelegateFactory) this.httpClientManagerProvider;
        this.httpClientManagerProvider = DoubleCheck.provider(HttpClientManagerFactory.create(this.eventChannelProvider, this.connectionManagerProvider, OkHttpClientFactory.create(), this.httpCallProvider, this.dispatcherProvider));
        httpClientManagerDelegate.setDelegatedProvider(this.httpClientManagerProvider);
        this.dialogControllerProvider = DoubleCheck.provider(DialogControllerFactory.create(MembersInjectors.noOp(), this.contextProvider, this.eventChannelProvider, this.channelManagerProvider));
        // The volume controller and its sync task depend on each other.
        this.volumeControllerProvider = new DelegateFactory<>();
        // The sync task reaches the controller only through the delegate. The controller needs the
        // delayed task scheduler, which in turn needs this task.
        this.systemVolumeSyncTaskProvider = SystemVolumeSyncTaskFactory.create(this.volumeControllerProvider);
        this.delayedTaskSchedulerProvider = DoubleCheck.provider(DelayedTaskSchedulerFactory.create(this.systemVolumeSyncTaskProvider, this.scheduledExecutorProvider));
        DelegateFactory<VolumeController> volumeControllerDelegate = (DelegateFactory) this.volumeControllerProvider;
        this.volumeControllerProvider = DoubleCheck.provider(VolumeControllerFactory.create(this.eventChannelProvider, this.audioManagerProvider, this.delayedTaskSchedulerProvider));
        // Before this binding, getting the sync task or the scheduler would throw
        // IllegalStateException from the unbound delegate.
        volumeControllerDelegate.setDelegatedProvider(this.volumeControllerProvider);
        this.speakerHandlerProvider = DoubleCheck.provider(SpeakerHandlerFactory.create(MembersInjectors.noOp(), this.eventChannelProvider, this.volumeControllerProvider));
        // The SoundPool comes from the schedule module. It is created only when AppServices first
        // asks for it, through the Lazy made in SoundEffectPlayerFactory.
        this.soundPoolProvider = DoubleCheck.provider(SoundPoolFactory.create(componentBuilder.scheduleModule));
        // SoundEffectPlayerFactory builds AppServices. It is cached here, so the sound effect
        // handler and the alert manager share one player.
        this.appServicesProvider = DoubleCheck.provider(SoundEffectPlayerFactory.create(this.contextProvider, this.soundPoolProvider));
        this.soundEffectEventHandlerProvider = DoubleCheck.provider(SoundEffectEventHandlerFactory.create(this.eventChannelProvider, this.appServicesProvider, this.avsPropertiesProvider));
        this.alarmManagerProvider = DoubleCheck.provider(AlarmManagerFactory.create(componentBuilder.androidSystemModule));
        this.alarmSchedulerProvider = DoubleCheck.provider(AlarmSchedulerFactory.create(this.alarmManagerProvider));
        this.alertsDbHelperProvider = DoubleCheck.provider(AlertsDbHelperFactory.create(MembersInjectors.noOp(), this.contextProvider));
        this.alertsStorageProvider = DoubleCheck.provider(AlertsStorageFactory.create(this.alertsDbHelperProvider));
        this.alertsConfigProvider = DoubleCheck.provider(AlertsConfigFactory.create(this.scheduledExecutorProvider));
        this.alertManagerProvider = DoubleCheck.provider(AlertManagerFactory.create(this.contextProvider, this.eventChannelProvider, this.alarmSchedulerProvider, this.alertsStorageProvider, this.alertsConfigProvider, this.appServicesProvider));
        this.alertsCapabilityAgentProvider = DoubleCheck.provider(AlertsCapabilityAgentFactory.create(MembersInjectors.noOp(), this.eventChannelProvider, this.contextProvider, this.alertManagerProvider));
        this.volumeSyncReceiverProvider = DoubleCheck.provider(ReschedulingTaskFactory.create(MembersInjectors.noOp(), this.delayedTaskSchedulerProvider));
        this.connectivityReceiverProvider = DoubleCheck.provider(ConnectivityReceiverFactory.create(MembersInjectors.noOp(), this.eventChannelProvider));
        this.audioRouteReceiverProvider = DoubleCheck.provider(() -> new AudioSuppressor(this.eventChannelProvider.get()));
        // Must come after both delegate bindings, because it takes the real connection factory and
        // HTTP client manager providers. It is cached, so one AlexaServiceImpl backs every service
        // this component injects.
        this.alexaServiceImplProvider = DoubleCheck.provider(() -> new AlexaServiceImpl(this.accountStoreProvider.get(), this.sessionManagerProvider.get(), this.clientRegistryProvider.get(), this.audioPlaybackControllerProvider.get(), this.eventChannelProvider.get(), this.notificationHelperProvider.get(), this.alertNotifierProvider.get(), this.authorizationManagerProvider.get(), this.messageStoreProvider.get(), this.contextProvider.get(), this.directiveSinkProvider.get(), this.dialogManager2Provider.get(), this.componentStateProvider.get(), this.audioInputProvider.get(), this.speechComponentProvider.get(), this.speechSynthesizerStateTrackerProvider.get(), this.speechRecognizerHandlerProvider.get(), this.dialogQueueProvider.get(), this.timerProvider.get(), this.systemCapabilityAgentProvider.get(), this.networkStatusProvider.get(), this.localeSettingsManagerProvider.get(), this.httpClientManagerProvider.get(), this.dialogControllerProvider.get(), this.userInactivityAuthorityProvider.get(), this.speakerHandlerProvider.get(), this.soundEffectEventHandlerProvider.get(), this.alertsCapabilityAgentProvider.get(), this.alertsStorageProvider.get(), this.volumeSyncReceiverProvider.get(), this.connectivityReceiverProvider.get(), this.connectionFactoryProvider.get(), this.audioRouteReceiverProvider.get()));
        // Built last, after every provider it reads has been assigned.
        this.serviceMembersInjector = injected -> { injected.alexaServiceImpl = this.alexaServiceImplProvider.get(); injected.authorizationManager = this.authorizationManagerProvider.get(); injected.eventBus = this.eventChannelProvider.get(); injected.localeSettingsManager = this.localeSettingsManagerProvider.get(); injected.userInactivityAuthority = this.userInactivityAuthorityProvider.get(); injected.accountStore = this.accountStoreProvider.get(); injected.notificationHelper = this.notificationHelperProvider.get(); injected.executor = this.scheduledExecutorProvider.get(); };
    }

    @Override
    public void inject(AlexaService service) {
        // Fills the service's injected members. Scoped providers return the same objects on
        // repeated calls within this component.
        this.serviceMembersInjector.injectMembers(service);
    }

    /**
     * AndroidSystemModule is the only module with a setter (appModule) and the only required one.
     * Every other module always gets its default instance.
     */
    public static final class ComponentBuilder {
        private EventBusModule eventBusModule;
        private AndroidSystemModule androidSystemModule;
        private SharedSchedulerModule sharedSchedulerModule;
        private SettingsModule settingsModule;
        private ChannelModule channelModule;
        private SoundPoolModule scheduleModule;

        private ComponentBuilder() {
        }

        /**
         * Each call builds a new component with its own cached instances, so two builds give two
         * separate graphs. Defaults filled in here stay in the builder and are reused by later
         * builds.
         */
        public final AlexaService.ServiceInjector build() {
            if (this.eventBusModule == null) {
                this.eventBusModule = new EventBusModule();
            }
            if (this.androidSystemModule == null) {
                throw new IllegalStateException(AndroidSystemModule.class.getCanonicalName() + " must be set");
            }
            if (this.sharedSchedulerModule == null) {
                this.sharedSchedulerModule = new SharedSchedulerModule();
            }
            if (this.settingsModule == null) {
                this.settingsModule = new SettingsModule();
            }
            if (this.channelModule == null) {
                this.channelModule = new ChannelModule();
            }
            if (this.scheduleModule == null) {
                this.scheduleModule = new SoundPoolModule();
            }
            AlexaServiceComponent alexaServiceComponent = new AlexaServiceComponent(this);
            return alexaServiceComponent;
        }

        public final ComponentBuilder appModule(AndroidSystemModule androidSystemModule) {
            ComponentBuilder componentBuilder = this;
            // A null module fails here with NullPointerException rather than later in build.
            this.androidSystemModule = Preconditions.checkNotNull(androidSystemModule);
            return componentBuilder;
        }
    }

}
