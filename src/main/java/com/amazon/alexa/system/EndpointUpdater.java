package com.amazon.alexa.system;

import android.net.Uri;
import android.util.Log;

import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.NetworkResetEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * The voice service's base URL, one setting for every request the client makes: the system
 * property avs.endpoint when it is set, else the endpoint a System.SetEndpoint directive stored in
 * AlexaPreferences, else the service's default. Read on every call, so a change applies to the next
 * request.
 */
@Singleton
public class EndpointUpdater {
    private static final String TAG = "EndpointUpdater";
    private static final String ENDPOINT_PROPERTY = "avs.endpoint";
    private static final String DEFAULT_ENDPOINT = "https://avs-alexa-na.amazon.com";
    private static final String PING_PATH = "/ping";

    private final EventChannel eventChannel;
    private final AlexaPreferences preferences;

    @Inject
    public EndpointUpdater(EventChannel eventChannel, AlexaPreferences preferences) {
        this.eventChannel = eventChannel;
        this.preferences = preferences;
    }

    public HttpUrl getEndpoint() {
        String property = System.getProperty(ENDPOINT_PROPERTY);
        if (property != null && !property.isEmpty()) {
            return HttpUrl.parse(property);
        }
        if (preferences.hasEndpoint()) {
            HttpUrl stored = HttpUrl.parse(preferences.getEndpoint().toString());
            if (stored != null) {
                return stored;
            }
        }
        return HttpUrl.parse(DEFAULT_ENDPOINT);
    }

    public HttpUrl getPingUrl() {
        return getEndpoint().newBuilder().encodedPath(PING_PATH).build();
    }

    /**
     * Stores the endpoint a SetEndpoint directive names. When that changes the URL in use, the
     * network clients and the connection are rebuilt (NetworkResetEvent), so the downchannel opens
     * at the new endpoint.
     */
    public void updateEndpoint(Uri endpoint) {
        Log.i(TAG, "Endpoint set to " + endpoint);
        HttpUrl previous = getEndpoint();
        preferences.setEndpoint(endpoint);
        if (!previous.equals(getEndpoint())) {
            eventChannel.dispatch(NetworkResetEvent.create());
        }
    }
}
