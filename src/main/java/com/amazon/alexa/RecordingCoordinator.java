/*
 * Decides which audio source captures speech: remote TokenProvider clients registered under random
 * ids, or the in-process AudioRecorder under the id internal-audio-provider. A provider's own
 * recording request makes it active and moves it to the front of providerOrder. An
 * ExpectSpeechEvent asks providers in that order and falls back to the internal recorder, and a
 * StopCaptureEvent stops everything. Each start schedules a 30-second timeout that dispatches a
 * StopCaptureEvent, and a RemoteException from a provider leads to a ListenerError for its client.
 */
package com.amazon.alexa;

import android.os.RemoteException;
import android.util.Log;

import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AudioProfile;
import com.amazon.alexa.api.TokenProvider;

/**
 * Coordinates recording audio. Tells the current audio provider to start/stop recording.
 *
 */
@Singleton
public class RecordingCoordinator {

    private static final String TAG = "bg";

    /**
     * Keyed by the UUID strings returned from registerProvider.
     */
    private final Map<String, TokenProvider> providersById;
    /**
     * Lets a failing provider be traced back to the client that registered it.
     */
    private final Map<TokenProvider, Account> clientsByProvider;
    /** Ordered priority highest to lowest. */
    private final Deque<String> providerOrder;
    private final AudioRecorder audioRecorder;
    private final EventChannel messageBus;
    private final StorageManager sinkFactory;
    private final ScheduledExecutorService scheduler;

    /**
     * Set when a provider requests recording or the internal recorder starts, and cleared only by
     * onStopRecording.
     */
    private String activeProviderId;
    private Future<?> timeoutFuture;

    @Inject
    RecordingCoordinator(
            final AudioRecorder audioRecorder,
            final EventChannel messageBus,
            @Named("shared_scheduler") final ScheduledExecutorService scheduler,
            final StorageManager sinkFactory) {
        this.audioRecorder = audioRecorder;
        this.providersById = new ConcurrentHashMap<>();
        this.clientsByProvider = new ConcurrentHashMap<>();
        this.providerOrder = new ConcurrentLinkedDeque<>();
        this.messageBus = messageBus;
        this.sinkFactory = sinkFactory;
        this.scheduler = scheduler;
        messageBus.register(this);
    }

    /**
     * A null provider is ignored; a remote failure is logged and reported for its client.
     */
    private void stopProvider(TokenProvider provider) {
        if (provider != null) {
            try {
                provider.stopRecording();
            } catch (RemoteException e) {
                Log.e(TAG, "Could not stop remote audio provider.", e);
                disconnectProvider(provider);
            }
        }
    }

    /**
     * Any earlier timeout is cancelled first, so only the latest start's 30-second deadline can
     * fire.
     */
    private void scheduleTimeout() {
        cancelTimeout();

        timeoutFuture = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                messageBus.dispatch(StopCaptureEvent.forTimeout());
            }
        }, 30, TimeUnit.SECONDS);
    }

    /**
     * Only reports the failure by dispatching a ListenerError for the client; the provider stays
     * in every map until unregistered.
     */
    private void disconnectProvider(final TokenProvider provider) {
        final Account client = clientsByProvider.get(provider);

        if (client != null) {
            messageBus.dispatch(ListenerError.create(client));
        } else {
            Log.e(TAG, "Unexpected: Attempted to disconnect an AudioProvider that lacked a client");
        }
    }

    private void cancelTimeout() {
      if (timeoutFuture != null) {
          timeoutFuture.cancel(true);
      }
    }

    /**
     * Registers a given provider with an id.
     *
     * @return An id for the given provider.
     */
    public String registerProvider(Account client, TokenProvider audioProvider) {
        // A random UUID as id, and the new provider is appended, giving it the lowest priority.
        final String id = UUID.randomUUID().toString();
        providersById.put(id, audioProvider);
        clientsByProvider.put(audioProvider, client);
        providerOrder.add(id);

        return id;
    }

    /**
     * Unregisters a given provider id and removes it from the current ordering
     */
    public void unregisterProvider(String id) {
        // Removed first, then stopped; an unknown id yields null, which stopProvider ignores.
        final TokenProvider provider = providersById.remove(id);
        stopProvider(provider);
        if (provider != null) {
            clientsByProvider.remove(provider);
        }
        providerOrder.remove(id);
    }

    /**
     * Queries the registered audio providers, returning true if at least one of them reports
     * an active audio profile. Returns false when no audio providers are registered.
     * Providers are queried one after another until the first one reports true.
     * If an audio provider can't be reached, that provider is disconnected.
     *
     * @return  boolean representing whether there is at least one currently active audio profile.
     */
    public boolean hasActiveAudioProfile() {
        // Returns on the first provider with a non-null profile; a provider that throws is
        // reported, and the search continues.
        synchronized (providersById) {
            for (TokenProvider provider : providersById.values()) {
                try {
                    if (provider.getAudioProfile() != null) {
                        return true;
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "Could not determine audio profile.", e);
                    disconnectProvider(provider);
                }
            }
        }
        return false;
    }

    @Subscribe
    public void onProviderRequestedRecording(AudioProviderRequestEvent event) {
        final String eventProviderId = event.getProviderId();

        // Requests from unregistered ids are dropped without an error event.
        if (!providersById.containsKey(eventProviderId)) {
            Log.e(TAG,"AlexaAudioProvider identifier is invalid: " + event);
            return;
        }

        TokenProvider audioProvider = null;
        AudioProfile audioProfile = null;
        boolean wakeWordActive = false;
        try {
            audioProvider = providersById.get(eventProviderId);

            if (audioProvider != null) {
                audioProfile = audioProvider.getAudioProfile();
                wakeWordActive = audioProvider.isWakeWordEnabled();
            } else {
                Log.e(TAG, "AudioProvider proxy for " + eventProviderId + " was null");
            }
        } catch(RemoteException e) {
            Log.e(TAG, "Could not query audio provider: " + eventProviderId, e);
            disconnectProvider(audioProvider);
            return;
        }

        // Also reached when the proxy was null, since the profile then stays null.
        if (audioProfile == null) {
            messageBus.dispatch(ErrorEvent.unrecoverable("AlexaAudioProvider must use a valid AlexaProfile."));
            return;
        }

        if (activeProviderId != null) {
            // The same provider asking again acts as a toggle: it is told to stop, and
            // activeProviderId stays set until a StopCaptureEvent clears it.
            if (activeProviderId.equals(eventProviderId)) {
                Log.d(TAG, "Already recording. Telling AudioProvider to stop recording");

                stopProvider(audioProvider);

                return;
            } else if (activeProviderId.equals("internal-audio-provider")) {
                Log.d(TAG, "The default audio provider is already recording. Telling it to stop");

                audioRecorder.stopRecording();
            } else {
                Log.d(TAG, "Another audio provider is already recording. Telling that provider to stop recording");

                final TokenProvider activeProvider = providersById.get(activeProviderId);

                stopProvider(activeProvider);
            }

            // Any capture taken over by another provider ends with a ListeningDoneEvent of reason
            // OTHER.
            messageBus.dispatch(
                    ListeningDoneEvent.create(StopCaptureEvent.StopReason.OTHER));
        }

        activeProviderId = eventProviderId;
        // Moving the id to the front makes this provider the first one tried on the next
        // ExpectSpeechEvent.
        providerOrder.remove(eventProviderId);
        providerOrder.addFirst(eventProviderId);

        scheduleTimeout();

        // The sink reads from the descriptor supplied in the request event.
        final AudioSink sink = sinkFactory.createSinkFrom(event.getAudioDescriptor());

        messageBus.dispatch(RecognizeRequest.createWithProfile(sink.getIdentifier(), audioProfile));
        // A provider with wake word enabled produces a WAKEWORD listen event; otherwise
        // BUTTON_PRESS.
        messageBus.dispatch(ListenEvent.create(wakeWordActive ?
                ListenEvent.Type.WAKEWORD : ListenEvent.Type.BUTTON_PRESS));
    }

    @Subscribe
    public void onStartRecording(
            @SuppressWarnings("unused") ExpectSpeechEvent event) {
        // While any source is active, a request for more speech is ignored.
        if (activeProviderId != null) {
            Log.d(TAG, "Already recording. Ignoring StartRecordingEvent");

            return;
        }

        // Registered providers are asked in priority order; the internal recorder is the fallback.
        synchronized (providerOrder) {
            for (String providerId : providerOrder) {
                TokenProvider provider = null;
                try {
                    provider = providersById.get(providerId);

                    if (provider != null) {
                        // The first non-null provider whose startRecording does not throw wins;
                        // activeProviderId is not set on this path.
                        provider.startRecording();
                        scheduleTimeout();

                        return;
                    } else {
                        Log.e(TAG, "AudioProvider proxy for " + providerId + " was null");
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "Could not start remote audio provider: " + providerId, e);
                    disconnectProvider(provider);
                }
            }
        }

        // Reached only when no registered provider could be started. If the recorder refuses, it
        // has already dispatched its own ErrorEvent and nothing more is sent.
        if (audioRecorder.startRecording()) {
            activeProviderId = "internal-audio-provider";
            scheduleTimeout();

            messageBus.dispatch(
                    ListenEvent.create(ListenEvent.Type.BUTTON_PRESS));
        }
    }

    /**
     * Stops every registered provider and the internal recorder, whichever one was active, then
     * reports the event's reason. The 30-second timeout reaches this through
     * StopCaptureEvent.forTimeout.
     */
    @Subscribe
    public void onStopRecording(final StopCaptureEvent event) {
        Log.d(TAG, "Telling AudioProviders to stop recording");

        cancelTimeout();

        synchronized (providersById) {
            for (TokenProvider provider : providersById.values()) {
                stopProvider(provider);
            }
        }

        audioRecorder.stopRecording();

        messageBus.dispatch(ListeningDoneEvent.create(event.getReason()));

        activeProviderId = null;
    }
}
