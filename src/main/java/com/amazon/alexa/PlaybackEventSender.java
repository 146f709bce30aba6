/*
 * Posts playback-controller events onto the shared EventChannel. Play, next and previous each
 * build a header-only AvsMessage in the PlaybackController namespace and wrap it with the current
 * component states. Stop posts a StateMessages object instead.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentStateRegistry;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlaybackEventSender {
    private final ComponentStateRegistry componentState;
    private final EventChannel bus;

    @Inject
    PlaybackEventSender(EventChannel bus, ComponentStateRegistry componentState) {
        this.componentState = componentState;
        this.bus = bus;
    }

    private void sendEvent(MessageName messageName) {
        AvsMessage message = AvsMessage.create(
                MessageHeader.builder()
                        .name(messageName)
                        .namespace(AvsApiConstants.PlaybackController.NAMESPACE)
                        .build()
        );

        // Component states are read at each send, so every event carries the state as of the
        // moment it is posted.
        bus.post(
                EventBuilder.builder()
                        .setComponentStates(componentState.getComponentStates())
                        .message(message)
                        .build()
        );
    }

    public void sendStop() {
        // Unlike the other commands, stop bypasses sendEvent and carries no PlaybackController
        // message name.
        bus.post(StateMessages.create());
    }

    public void sendPlay() {
        sendEvent(AvsApiConstants.PlaybackController.Events.PlayCommandIssued.NAME);
    }

    public void sendNext() {
        sendEvent(AvsApiConstants.PlaybackController.Events.NextCommandIssued.NAME);
    }

    public void sendPrevious() {
        sendEvent(AvsApiConstants.PlaybackController.Events.PreviousCommandIssued.NAME);
    }
}
