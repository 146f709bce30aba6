/*
 * Dagger component that wires AuthorizationActivity's dependencies. The Builder checks the module
 * set, the private constructor builds the whole provider graph once in initialize, and inject
 * hands the activity to the members injector. Every provider is wrapped in DoubleCheck, so each
 * dependency is created at most once per component and then shared. For example, the same
 * main-thread Handler goes both to AuthorizationManager and to the activity. AuthorizationActivity
 * builds a new component in each onCreate, so each created activity gets its own graph.
 */
package com.amazon.alexa.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.amazon.alexa.AccountStore;
import com.amazon.alexa.AccountStoreFactory;
import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.AlexaPreferencesFactory;
import com.amazon.alexa.AndroidSystemModule;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.AvsPropertiesFactory;
import com.amazon.alexa.ContextFactory;
import com.amazon.alexa.EventBusModule;
import com.amazon.alexa.EventBusModuleFactory;
import com.amazon.alexa.EventBusPosterFactory;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.MainThreadHandlerFactory;
import com.amazon.alexa.SettingsModule;
import com.amazon.alexa.SettingsModuleSharedPreferencesFactory;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class DaggerAuthorizationComponent implements AuthorizationActivity.ActivityInjector {
    private Provider<EventChannel> eventChannelProvider;
    private Provider<AvsProperties> avsPropertiesProvider;
    private Provider<AlexaPreferences> alexaPreferencesProvider;
    private Provider<LwaClient> lwaClientProvider;
    private Provider<AccountStore> accountStoreProvider;
    private Provider<Handler> mainHandlerProvider;
    private Provider<AuthorizationManager> authorizationManagerProvider;
    /**
     * Built last, from the manager and handler providers, and reused for every inject call.
     */
    private MembersInjector<AuthorizationActivity> authorizationActivityMembersInjector;
    private Provider<Context> contextProvider;
    private Provider<EventBus> eventBusProvider;

    private DaggerAuthorizationComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each factory receives the providers it needs when it is created, so a
     * provider is built only after the ones it depends on, for example context before shared
     * preferences before AlexaPreferences.
     */
    private void initialize(final Builder builder) {

        // Uses the EventBusModule that build always supplies as a new default, since the builder
        // has no setter for it.
        this.eventBusProvider =
                dagger.internal.DoubleCheck.provider(
                        EventBusModuleFactory.create(builder.eventBusModule));

        // EventBusPoster is the EventChannel bound here; the raw cast widens its provider's type.
        this.eventChannelProvider =
                (Provider) dagger.internal.DoubleCheck.provider(
                        EventBusPosterFactory.create(dagger.internal.MembersInjectors.noOp(), eventBusProvider));

        // The context comes from the AndroidSystemModule, which AuthorizationActivity creates with
        // the application.
        this.contextProvider =
                dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.androidSystemModule));

        Provider<SharedPreferences> sharedPreferencesProvider =
                dagger.internal.DoubleCheck.provider(
                        SettingsModuleSharedPreferencesFactory.create(
                                builder.settingsModule, contextProvider));

        this.alexaPreferencesProvider =
                dagger.internal.DoubleCheck.provider(AlexaPreferencesFactory.create(sharedPreferencesProvider));

        this.avsPropertiesProvider =
                dagger.internal.DoubleCheck.provider(AvsPropertiesFactory.create(contextProvider));

        this.lwaClientProvider =
                dagger.internal.DoubleCheck.provider(LwaClientFactory.create(contextProvider));

        this.accountStoreProvider =
                dagger.internal.DoubleCheck.provider(AccountStoreFactory.create());

        this.mainHandlerProvider =
                dagger.internal.DoubleCheck.provider(
                        MainThreadHandlerFactory.create(builder.androidSystemModule));

        // DoubleCheck is what keeps one AuthorizationManager per component, because the factory
        // alone builds a new one on each get.
        this.authorizationManagerProvider =
                dagger.internal.DoubleCheck.provider(
                        AuthorizationManagerFactory.create(eventChannelProvider,
                                alexaPreferencesProvider,
                                avsPropertiesProvider,
                                lwaClientProvider,
                                accountStoreProvider,
                                mainHandlerProvider));

        this.authorizationActivityMembersInjector =
                AuthorizationActivityMembersInjector.create(authorizationManagerProvider, mainHandlerProvider);

    }

    @Override
    public void inject(AuthorizationActivity authorizationActivity) {
        authorizationActivityMembersInjector.injectMembers(authorizationActivity);
    }

    public static final class Builder {
        private EventBusModule eventBusModule;
        private AndroidSystemModule androidSystemModule;
        private SettingsModule settingsModule;

        private Builder() {
        }

        /**
         * Only the Android system module can be supplied: the event bus and settings modules are
         * always new defaults, and a missing Android module throws IllegalStateException.
         */
        public AuthorizationActivity.ActivityInjector build() {
            if (eventBusModule == null) {
                this.eventBusModule = new EventBusModule();
            }
            if (androidSystemModule == null) {
                throw new IllegalStateException(AndroidSystemModule.class.getCanonicalName() + " must be set");
            }
            if (settingsModule == null) {
                this.settingsModule = new SettingsModule();
            }
            return new DaggerAuthorizationComponent(this);
        }

        public Builder androidSystemModule(AndroidSystemModule androidSystemModule) {
            // checkNotNull rejects a null module at this call rather than at build time.
            this.androidSystemModule = dagger.internal.Preconditions.checkNotNull(androidSystemModule);
            return this;
        }
    }
}
