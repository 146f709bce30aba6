/*
 * Sends analytics events and push registration to Mixpanel through one lazily created MixpanelAPI
 * client, which configureAnalytics and register both set up through initMixpanel. The constructor
 * loads the native_keys library behind the native fbsid, ik and rk methods, which supply the
 * initPushHandling argument and the project token. Events are serialized with Gson into a
 * JSONObject and sent as properties. Until a client exists, track drops events without error.
 */
package com.rentenia.dash.app.mixpanel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rentenia.dash.app.analytics.AnalyticsBackend;
import com.rentenia.dash.app.analytics.AnalyticsEvent;
import com.rentenia.dash.app.analytics.util.AnalyticsTracker;
import com.rentenia.dash.app.push.PushBackend;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public final class MixpanelBackend implements AnalyticsBackend, PushBackend {

    /**
     * Passed to MixpanelAPI.getInstance when the client is first created.
     */
    private final Context context;

    /**
     * Null until initMixpanel runs, then never replaced, so the first caller fixes its token.
     */
    @Nullable
    private MixpanelAPI mixpanel;
    @Nullable
    private AnalyticsTracker tracker;
    @NonNull
    private final Gson gson;

    /**
     * The library has to be loaded before fbsid, ik or rk can be called, which is why loading
     * happens at construction.
     */
    public MixpanelBackend(@NonNull final Context context) {
        this.context = context;
        // the keys live in a separate native library, which is loaded conditionally
        if (shouldLoadNativeKeys()) {
            System.loadLibrary("native_keys");
        }
        this.gson = new Gson();
    }

    // always true on a real device
    private boolean shouldLoadNativeKeys() {
        return Build.VERSION.SDK_INT != 0;
    }

    @Override
    public boolean isAnalyticsConfigured() {
        return mixpanel != null && tracker != null;
    }

    @Override
    public void configureAnalytics(final boolean isReleaseBuild) {
        initMixpanel(isReleaseBuild);
        if (tracker == null) {
            tracker = new AnalyticsTracker(DashBridge.INSTANCE);
        }
    }

    @Override
    public void track(@NonNull final AnalyticsEvent event) {
        try {
            // Gson turns the event into a JSON string. The JSONObject constructor throws
            // JSONException when that text is not a JSON object.
            final JSONObject jsonBody = new JSONObject(gson.toJson(event));

            // An event that serializes to {} is sent by name alone rather than with an empty
            // property object.
            if (jsonBody.length() == 0) {
                if (mixpanel != null) {
                    mixpanel.track(event.getName());
                }
            } else {
                if (mixpanel != null) {
                    mixpanel.track(event.getName(), jsonBody);
                }
            }
        } catch (JSONException exception) {
            // sneakyThrow throws the exception itself, so this throw is never reached. It only
            // lets the compiler treat the catch block as ending the method.
            throw MixpanelBackend.<RuntimeException>sneakyThrow(exception);
        }
    }

    @Override
    public void register(final boolean isReleaseBuild, @NonNull final String pushId) {
        timber.log.Timber.v("Configuring Mixpanel for push...");
        initMixpanel(isReleaseBuild);

        final String distinctId = mixpanel != null ? mixpanel.getDistinctId() : null;

        if (mixpanel != null) {
            final MixpanelAPI.People people = mixpanel.getPeople();

            if (people != null) {
                // The profile is tied to the client's own distinct id before push handling and the
                // registration id are set on it.
                people.identify(distinctId);
                people.initPushHandling(fbsid());
                people.setPushRegistrationId(pushId);
                timber.log.Timber.v("Configuring Mixpanel for push - DONE");
            }
        }
    }

    private void initMixpanel(boolean isReleaseBuild) {
        if (mixpanel == null) {
            timber.log.Timber.v("Initializing Mixpanel...");
            // Release builds use rk() and others use ik(). For example, configureAnalytics(false)
            // followed by register(true) keeps the ik() token, because the client already exists.
            final String token = isReleaseBuild ? rk() : ik();

            mixpanel = MixpanelAPI.getInstance(context, token);
            timber.log.Timber.v("Initializing Mixpanel - DONE");
        }
    }

    public final native String fbsid();

    public final native String ik();

    public final native String rk();

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
