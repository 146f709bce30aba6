package com.amazon.alexa;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AlexaState;
import com.amazon.alexa.api.DeviceListener;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Starts and stops listening to the user on request, and follows an interaction from listening
 * through the request and the response to its end, telling the registered device listeners each
 * AlexaState it passes (on the handler's thread).
 */
@Singleton
public class MicrophoneController {

    private static final String TAG = "MicrophoneController";

    private final EventChannel messageBus;
    private final DialogManager dialogManager;
    private final Handler handler;
    private final KeyedSetMap<DeviceListener> listeners = new KeyedSetMap<>();

    // UNKNOWN until the downchannel opens with the account: the app counts any other state as signed in
    private AlexaState state = AlexaState.UNKNOWN;

    @Inject
    MicrophoneController(EventChannel messageBus, DialogManager dialogManager, Handler handler) {
        this.messageBus = messageBus;
        this.dialogManager = dialogManager;
        this.handler = handler;
        messageBus.register(this);
    }

    /** Asks for the user's speech: the RecordingCoordinator starts a provider or the microphone. */
    public void startListening() {
        setState(AlexaState.PREPARING_TO_LISTEN);
        messageBus.dispatch(ExpectSpeechEvent.create());
    }

    /** The user ends their speech. */
    public void stopListening() {
        messageBus.dispatch(StopCaptureEvent.create(StopCaptureEvent.StopReason.BUTTON_PRESS));
    }

    /** Drops the interaction: capture stops and the current dialog with it. */
    public void cancelUserInteraction() {
        messageBus.dispatch(StopCaptureEvent.create(StopCaptureEvent.StopReason.OTHER));
        dialogManager.getCurrentDialog().stop();
        setState(AlexaState.IDLE);
    }

    /** The listener is told the current state at once, then each change. */
    public void registerListener(Account client, DeviceListener listener) {
        listeners.add(client, listener);
        final AlexaState current;
        synchronized (this) {
            current = state;
        }
        notify(client, listener, current);
    }

    public void deregisterListener(DeviceListener listener) {
        listeners.removeAndGetKey(listener);
    }

    @Subscribe
    public void onRequestStarted(RequestStartedEvent event) {
        setState(AlexaState.LISTENING);
    }

    /** Capture stopping outside an interaction's listening changes nothing. */
    @Subscribe
    public void onStopCapture(StopCaptureEvent event) {
        if (isListening()) {
            setState(AlexaState.FINISHING_LISTENING);
        }
    }

    @Subscribe
    public void onRequestFinished(RequestFinishedEvent event) {
        if (isListening()) {
            setState(AlexaState.THINKING);
        }
    }

    @Subscribe
    public void onResponseStarted(ResponseStartedEvent event) {
        setState(AlexaState.SPEAKING);
    }

    @Subscribe
    public void onDialogFinished(DialogFinishedEvent event) {
        setState(AlexaState.IDLE);
    }

    @Subscribe
    public void onDialogStopped(DialogStoppedEvent event) {
        setState(AlexaState.IDLE);
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        if (!event.isRecoverable()) {
            setState(AlexaState.IDLE);
        }
    }

    @Subscribe
    public void onConnectionState(ConnectionStateEvent event) {
        if (!event.isConnected()) {
            setState(AlexaState.UNKNOWN);
        } else if (isUnknown()) {
            setState(AlexaState.IDLE);
        }
    }

    @Subscribe
    public void onListenerError(ListenerError error) {
        listeners.removeKey(error.getAccount());
    }

    private synchronized boolean isUnknown() {
        return state == AlexaState.UNKNOWN;
    }

    private synchronized boolean isListening() {
        return state == AlexaState.PREPARING_TO_LISTEN
                || state == AlexaState.LISTENING
                || state == AlexaState.FINISHING_LISTENING;
    }

    private void setState(AlexaState newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        Log.d(TAG, "State: " + newState);
        for (DeviceListener listener : listeners) {
            notify(listeners.findKey(listener), listener, newState);
        }
    }

    private void notify(final Account client, final DeviceListener listener, final AlexaState newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onStateChanged(newState);
                } catch (RemoteException e) {
                    Log.e(TAG, "Could not reach a device listener", e);
                    messageBus.dispatch(ListenerError.create(client));
                }
            }
        });
    }
}
