/*
 * Sends analytics for the main screen's lifecycle. On creation it tracks an open event and
 * subscribes to the external assistant's configuration and action streams, tracking each non-null
 * value as its own event. On resume it tracks a resumed event, and on destroy it releases the
 * stored subscriptions. Open and resumed events carry the same snapshot of profile settings from
 * the global app state, plus device and locale details. Each call to onActivityCreated adds two
 * more subscriptions to the shared composite, so it should be paired with onActivityDestroyed.
 */
package com.rentenia.dash.app.analytics.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import android.os.Build;

import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.AnalyticsManager;
import com.rentenia.dash.app.analytics.AppOpen;
import com.rentenia.dash.app.analytics.AppResumed;
import com.rentenia.dash.app.analytics.ReceivedExternalAssistantAction;
import com.rentenia.dash.app.analytics.ReceivedExternalAssistantConfiguration;
import com.rentenia.dash.app.state.AppState;
import com.rentenia.dash.app.state.PersistedState;
import com.rentenia.dash.lib.dash.bridge.ExternalAssistantState;
import com.rentenia.dash.lib.util.RxUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.Locale;

public final class MainActivityLifecycleTracker {
    public static final Companion Companion = new Companion(null);
    /**
     * These values match the type codes that createEvent switches on, although the calls in this
     * class pass the literals directly.
     */
    public static final int APP_OPEN = 0;
    public static final int APP_RESUME = 1;
    private final ExternalAssistantState externalAssistantState;
    /**
     * Holds both assistant subscriptions so that onActivityDestroyed can release them together.
     */
    private final CompositeSubscription externalAssistantStateSubscription;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MainActivityLifecycleTracker(ExternalAssistantState externalAssistantState) {
        this.externalAssistantState = externalAssistantState;
        this.externalAssistantStateSubscription = new CompositeSubscription();
    }

    public final void onActivityCreated() {
        // Type 0 selects the AppOpen branch of createEvent.
        AnalyticsManager.INSTANCE.track(createEvent(0));
        // Track every non-null assistant configuration and action received from the device
        this.externalAssistantStateSubscription.addAll(
                this.externalAssistantState.getConfiguration().observe().filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(config -> AnalyticsManager.INSTANCE.track(
                                (AnalyticsEvent) ReceivedExternalAssistantConfiguration.Companion.createWith(config))),
                this.externalAssistantState.getActionObservable().filter(RxUtils.NOT_NULL_PREDICATE)
                        .subscribe(action -> AnalyticsManager.INSTANCE.track(
                                (AnalyticsEvent) ReceivedExternalAssistantAction.Companion.createWith(action))));
    }

    public final void onActivityResumed() {
        // Type 1 selects the AppResumed branch, which builds the same fields as an open event.
        AnalyticsManager.INSTANCE.track(createEvent(1));
    }

    public final void onActivityDestroyed() {
        // After this, assistant configurations and actions are no longer forwarded to analytics.
        RxUtils.unsubscribeAll(this.externalAssistantStateSubscription);
    }

    /**
     * Every setting is read before the switch runs, so an unknown type still reads all of them and
     * then throws IllegalArgumentException.
     */
    private final AnalyticsEvent createEvent(int type) {
        AnalyticsEvent event;
        AppState appState = AppState.APP_STATE;
        Boolean bool = (Boolean) appState.settings.gpsTrackingRequested.get();
        Mappings.Companion.GpsUsage gpsUsage = Mappings.Companion.mapGpsUsage(bool);
        PersistedState persistedState = appState.settings;
        Mappings.Companion.GoogleFitUsage googleFitUsage = Mappings.Companion.mapGoogleFitUsage((Boolean) persistedState.getGoogleFitEnabledProperty().get());
        CharSequence email = appState.settings.email.get();
        // Blank text counts as absent, so an email of "  " gives false, the same as null.
        boolean userHasMail = !(email == null || StringsKt.isBlank(email));
        CharSequence name = (String) appState.settings.name.get();
        boolean userHasName = !(name == null || StringsKt.isBlank(name));
        boolean userHasWeight = appState.settings.weight.get() != null;
        boolean userHasHeight = appState.settings.height.get() != null;
        boolean userHasStepLength = appState.settings.stepLength.get() != null;
        Boolean hasSetupProfileImage = (Boolean) appState.settings.hasProfilePicture.get();
        // A missing profile-picture flag is reported as false; unboxing null at booleanValue()
        // would otherwise throw NullPointerException.
        if (hasSetupProfileImage == null) {
            hasSetupProfileImage = Boolean.valueOf(false);
        }
        switch (type) {
            case 0: {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                locale = Locale.getDefault();
                // Joins the language and country with an underscore, so "en" and "US" give
                // "en_US". A locale with no country gives "en_".
                String localeName = language + "_" + locale.getCountry();
                // The usage enums are sent as ordinals, so reordering the GpsUsage or
                // GoogleFitUsage constants changes the numbers reported.
                int gpsOrdinal = gpsUsage.ordinal();
                int googleFitOrdinal = googleFitUsage.ordinal();
                event = new AppOpen(manufacturer, model, osVersion, "3.2.1115", localeName, gpsOrdinal, googleFitOrdinal, userHasMail, userHasName, userHasWeight, userHasHeight, userHasStepLength, hasSetupProfileImage.booleanValue());
                break;
            }
            case 1: {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                locale = Locale.getDefault();
                String localeName = language + "_" + locale.getCountry();
                int gpsOrdinal = gpsUsage.ordinal();
                int googleFitOrdinal = googleFitUsage.ordinal();
                // The arguments are the same as for AppOpen; only the event class differs.
                event = new AppResumed(manufacturer, model, osVersion, "3.2.1115", localeName, gpsOrdinal, googleFitOrdinal, userHasMail, userHasName, userHasWeight, userHasHeight, userHasStepLength, hasSetupProfileImage.booleanValue());
                break;
            }
            default:
                throw new IllegalArgumentException("Can't match AnalyticsEvent type");
        }
        return event;
    }
}
