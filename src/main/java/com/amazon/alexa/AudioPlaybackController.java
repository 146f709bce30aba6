/*
 * Keeps the last known playback state from AudioPlaybackChangedEvent and fans each change out to
 * client listeners on the main-thread handler. It turns transport requests into playback events
 * only when that state allows them. Listeners are grouped by account. When a remote call fails, a
 * ListenerError is dispatched, and the handler for that event removes every listener of the
 * account.
 */
package com.amazon.alexa;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AlexaPlaybackState;
import com.amazon.alexa.api.AudioPlaybackRegistration;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class AudioPlaybackController {
    private static final String TAG = AudioPlaybackController.class.getSimpleName();
    private final EventChannel eventBus;
    private final KeyedSetMap<AudioPlaybackRegistration> audioListeners;
    private final PlaybackEventSender playbackSink;
    private final Handler handler;
    /**
     * Starts as NONE, so requestFocusIfNone can send play before the first state event arrives.
     */
    private AlexaPlaybackState focusState;

    @Inject
    AudioPlaybackController(EventChannel bus, PlaybackEventSender playbackSink, @Named("MAIN_THREAD_HANDLER_NAME") Handler handler) {
        this.eventBus = bus;
        this.audioListeners = new KeyedSetMap();
        this.playbackSink = playbackSink;
        this.handler = handler;
        this.focusState = AlexaPlaybackState.NONE;
        bus.register(this);
    }

    @Subscribe
    public void onFocusStateChanged(final AudioPlaybackChangedEvent event) {
        // Only a real change is fanned out; a repeated state is ignored.
        if (!this.focusState.equals(event.state())) {
            this.focusState = event.state();
            for (final AudioPlaybackRegistration listener : this.audioListeners) {
                // Each callback runs later on the main-thread handler and reads focusState when it
                // runs, not when it was posted.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onPlaybackStateChanged(AudioPlaybackController.this.focusState);
                        } catch (RemoteException e) {
                            Log.e(AudioPlaybackController.TAG, e.getMessage(), e);
                            AudioPlaybackController.this.eventBus.dispatch(ListenerError.create(AudioPlaybackController.this.audioListeners.findKey(listener)));
                        }
                    }
                });
            }
        }
    }

    @Subscribe
    public void onClientDisconnected(ListenerError error) {
        this.audioListeners.removeKey(error.getAccount());
    }

    /**
     * Sends the current state at once, on the caller's thread, so a new listener does not wait for
     * the next change. If that call fails, a ListenerError for the client is dispatched, and
     * onClientDisconnected then removes all of that client's listeners.
     */
    void registerListener(Account client, AudioPlaybackRegistration listener) {
        this.audioListeners.add(client, listener);
        try {
            listener.onPlaybackStateChanged(this.focusState);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e);
            this.eventBus.dispatch(ListenerError.create(client));
        }
    }

    void unregisterListener(AudioPlaybackRegistration listener) {
        // The account is null when the listener was not registered; in that case nothing is
        // logged.
        Account client = this.audioListeners.removeAndGetKey(listener);
        if (client != null) {
            Log.d(TAG, "Deregistering audio playback listener for client: " + client.getName());
        }
    }

    /**
     * Sends stop only while playback is STOPPABLE or STOPPABLE_AND_NAVIGABLE; in any other state
     * it does nothing.
     */
    void pauseIfStoppable() {
        if (this.focusState == AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE || this.focusState == AlexaPlaybackState.STOPPABLE) {
            this.playbackSink.sendStop();
        }
    }

    void resumeIfNavigable() {
        if (this.focusState == AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE) {
            this.playbackSink.sendNext();
        }
    }

    void stopIfNavigable() {
        if (this.focusState == AlexaPlaybackState.STOPPABLE_AND_NAVIGABLE) {
            this.playbackSink.sendPrevious();
        }
    }

    /**
     * Sends play only when no playback state is held (NONE).
     */
    void requestFocusIfNone() {
        if (this.focusState == AlexaPlaybackState.NONE) {
            this.playbackSink.sendPlay();
        }
    }

    /**
     * Both calls below send their event without checking focusState.
     */
    void stopPlayback() {
        this.playbackSink.sendPrevious();
    }

    void resumePlayback() {
        this.playbackSink.sendNext();
    }
}
