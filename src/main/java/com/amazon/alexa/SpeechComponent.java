package com.amazon.alexa;

import android.util.Log;

import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles SpeechSynthesizer directives. Each Speak is queued for playing as the response of the
 * dialog it answers: the speeches of one dialog share a SpeechQueueManager, which the dialog starts
 * as its response view; the directive's listener hears when its speech is done.
 */
@Singleton
public class SpeechComponent extends PendingMessageHandler {
    private static final String TAG = "SpeechComponent";

    private final SpeechPlayer speechPlayer;
    private final EventChannel messageBus;
    private final SpeechQueueManagerCreator queueManagerCreator;
    private final SpeechSynthesizerStateTracker stateTracker;
    private final DialogManager dialogManager;
    private SpeechQueueManager queueManager;
    private Dialog2 dialog;

    @Inject
    SpeechComponent(SpeechPlayer speechPlayer, EventChannel messageBus, SpeechQueueManagerCreator queueManagerCreator,
                    SpeechSynthesizerStateTracker stateTracker, DialogManager dialogManager) {
        this.speechPlayer = speechPlayer;
        this.messageBus = messageBus;
        this.queueManagerCreator = queueManagerCreator;
        this.stateTracker = stateTracker;
        this.dialogManager = dialogManager;
    }

    @Override
    protected void handleMessage(AvsMessage message, DirectiveListener listener) {
    }

    /**
     * A Speak for the dialog whose speeches are still queued joins that queue; any other starts a
     * new queue as the response of its dialog.
     */
    @Override
    protected synchronized void onMessageSucceeded(AvsMessage message, DirectiveListener listener) {
        MessageHeader header = message.getHeader();
        if (!AvsApiConstants.SpeechSynthesizer.Directives.Speak.NAME.equals(header.getName())) {
            Log.w(TAG, "Unsupported directive: " + header.getName());
            listener.onError();
            return;
        }
        SpeakPayload payload = (SpeakPayload) message.getPayload();
        UriRequest speech = UriRequest.create(payload.getToken(), payload.getUrl());
        Dialog2 target = dialogManager.getDialog(header.getDialogRequestId());
        if (queueManager != null && target == dialog && queueManager.hasQueuedSpeech()) {
            queueManager.enqueue(speech, listener);
            return;
        }
        dialog = target;
        queueManager = queueManagerCreator.create(speechPlayer, messageBus, stateTracker, false);
        queueManager.enqueue(speech, listener);
        target.setResponse(queueManager, AudioFocusPolicy.create(AudioFocusPolicy.AudioStream.MUSIC,
                AudioFocusPolicy.FocusDuration.TRANSIENT));
    }

    @Override
    protected void onMessageFailed(AvsMessage message, DirectiveListener listener) {
    }
}
