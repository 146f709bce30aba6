/*
 * Handles SpeechRecognizer directives and turns captured user speech into outgoing Recognize
 * events over one EventChannel. The constructor subscribes the handler to that channel, so
 * onUserSpeechAvailable runs whenever a RecognizeRequest is posted. That method snapshots
 * component states, opens a dialog through DialogManager and starts its request with transient
 * exclusive music focus. It then dispatches an event whose message id is the dialog's request id.
 * Succeeded directives named ExpectSpeech or StopCapture are echoed back onto the channel as local
 * events. getComponentState always reports the default recognizer state.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.componentstate.ComponentStateProvider2;
import com.amazon.alexa.componentstate.ComponentStateRegistry;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.Namespace;

import org.greenrobot.eventbus.Subscribe;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles SpeechRecognizer directives and sends Recognize events for available user speech.
 */
@Singleton
public class SpeechRecognizerHandler extends PendingMessageHandler implements ComponentStateProvider2 {

    private static final String TAG = "ly";

    private final ComponentStateRegistry componentStates;
    private final DialogManager focusManager;
    private final EventChannel messageBus;

    @Inject
    SpeechRecognizerHandler(
            EventChannel messageBus,
            ComponentStateRegistry componentStates,
            DialogManager focusManager) {
        this.componentStates = componentStates;
        this.focusManager = focusManager;
        this.messageBus = messageBus;
        // Registering here gives construction a side effect: each instance built starts receiving
        // RecognizeRequest events from the channel.
        messageBus.register(this);
    }

    private void sendExpectSpeech() {
        messageBus.dispatch(ExpectSpeechEvent.create());
    }

    private void sendStopCapture() {
        messageBus.dispatch(StopCaptureEvent.create());
    }

    @Override
    protected void handleMessage(AvsMessage message, DirectiveListener listener) {
    }

    @Override
    protected void onMessageSucceeded(AvsMessage message, DirectiveListener listener) {
        // Only ExpectSpeech and StopCapture become local events. Any other name dispatches
        // nothing. In every case listener.onFinished() runs afterwards.
        MessageName name = message.getHeader().getName();
        if (AvsApiConstants.SpeechRecognizer.Directives.ExpectSpeech.NAME.equals(name)) {
            sendExpectSpeech();
        } else if (AvsApiConstants.SpeechRecognizer.Directives.StopCapture.NAME.equals(name)) {
            sendStopCapture();
        }
        listener.onFinished();
    }

    @Override // com.amazon.alexa.componentstate.ComponentStateProvider
    public ComponentState getComponentState() {
        // The payload comes from RecognizerStatePayload.createDefault, so the reported state does
        // not change with any capture activity handled in this class.
        return ComponentState.create(
                ComponentId.create(
                        AvsApiConstants.SpeechRecognizer.NAMESPACE,
                        AvsApiConstants.SpeechRecognizer.ComponentStates.RecognizerState.NAME),
                RecognizerStatePayload.createDefault());
    }

    @Override
    public Namespace getNamespace() {
        return AvsApiConstants.SpeechRecognizer.NAMESPACE;
    }

    @Override
    protected void onMessageFailed(AvsMessage message, DirectiveListener listener) {
    }

    @Subscribe
    public void onUserSpeechAvailable(RecognizeRequest request) {

        // Component states are read before the dialog starts, so the event carries the state as it
        // stood when the speech became available.
        Set<ComponentState> components = componentStates.getComponentStates();
        Dialog2 dialog = focusManager.startDialog();
        // The request is started before the header is built, and getRequestId below supplies the
        // Recognize message id that ties the event to this dialog.
        dialog.startRequest(
                new DelegatingListener(messageBus),
                AudioFocusPolicy.create(AudioFocusPolicy.AudioStream.MUSIC, AudioFocusPolicy.FocusDuration.TRANSIENT_EXCLUSIVE));

        AvsMessage recognizeMessage =
                AvsMessage.create(MessageHeader.builder().messageId(dialog.getRequestId())
                                .name(AvsApiConstants.SpeechRecognizer.Events.Recognize.NAME)
                                .namespace(AvsApiConstants.SpeechRecognizer.NAMESPACE)
                                .build(),
                        RecognizePayload.create(request.getProfile()));

        // The request's audio attachment travels in one event together with the Recognize message
        // and the state snapshot.
        EventBuilder event = EventBuilder.builder()
                .attachment(request.getAttachment())
                .message(recognizeMessage)
                .componentStates(components)
                .build();

        messageBus.dispatch(event);
    }
}
