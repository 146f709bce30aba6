/*
 * Carries out Speaker directives on the device volume and reports the speaker's state. All work
 * happens in onMessageSucceeded, which routes SetMute, SetVolume and AdjustVolume payloads to the
 * shared VolumeController. SetMute also dispatches a MuteChanged event through the event channel.
 * getComponentState builds the VolumeState component from the same controller.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentId;
import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.componentstate.ComponentStateProvider2;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.Namespace;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SpeakerHandler extends PendingMessageHandler implements ComponentStateProvider2 {
    private static final String TAG = "kt";

    private final EventChannel eventBus;
    private final VolumeController volumeController;

    @Inject
    public SpeakerHandler(EventChannel eventBus, VolumeController volumeController) {
        this.eventBus = eventBus;
        this.volumeController = volumeController;
    }

    private void handleSetMute(SetMutePayload payload) {
        // The requested value, not a re-read of the controller, goes into MuteChanged, so the
        // event reports what the directive asked for.
        boolean mute = payload.getMute();
        volumeController.setMute(payload.getMute());
        publishMuteChanged(mute);
    }

    private void publishMuteChanged(boolean mute) {
        // The volume is a fresh percent of the system stream volume; for example, step 8 of a
        // maximum of 15 gives 53.
        VolumeStatePayload volumeState = VolumeStatePayload.builder()
                .setMuted(mute)
                .setVolume(volumeController.getVolumePercent())
                .build();
        AvsMessage message = AvsMessage.create(MessageHeader.builder()
                .namespace(AvsApiConstants.Speaker.NAMESPACE)
                .name(AvsApiConstants.Speaker.Events.MuteChanged.NAME)
                .build(), volumeState);
        eventBus.dispatch(EventBuilder.builder().message(message).build());
    }

    /**
     * This path dispatches no event itself.
     */
    private void handleSetVolume(SetVolumePayload payload) {
        volumeController.setVolume(payload.getVolume());
    }

    private void handleAdjustVolume(AdjustVolumePayload payload) {
        // The value is a relative percent; VolumeController clamps the result to the stream's
        // range.
        volumeController.adjustVolume(payload.getVolume());
    }

    public Namespace getNamespace() {
        return AvsApiConstants.Speaker.NAMESPACE;
    }

    @Override
    public ComponentState getComponentState() {
        // Muted comes from the controller's cached flag, while volume is read live from the system
        // stream, so the two can reflect different moments.
        VolumeStateComponent payload = VolumeStateComponent.builder()
                .setMuted(volumeController.isMuted())
                .setVolume(volumeController.getVolumePercent())
                .build();
        ComponentId componentId = ComponentId.of(
                AvsApiConstants.Speaker.NAMESPACE,
                AvsApiConstants.Speaker.ComponentStates.VolumeState.NAME
        );

        return ComponentState.create(componentId, payload);
    }

    /**
     * Receiving or failing a message does nothing here, and onFinished is not called on these two
     * paths.
     */
    @Override
    protected void handleMessage(AvsMessage message, DirectiveListener caller) {
    }

    @Override
    protected void onMessageFailed(AvsMessage message, DirectiveListener caller) {
    }

    /**
     * Dispatches on the header name and ignores other names. caller.onFinished() runs for every
     * message, matched or not. A payload of the wrong class throws ClassCastException before
     * onFinished is reached.
     */
    @Override
    protected void onMessageSucceeded(AvsMessage message, DirectiveListener caller) {
        MessageName name = message.getHeader().getName();
        if (AvsApiConstants.Speaker.Directives.SetMute.NAME.equals(name)) {
            handleSetMute((SetMutePayload) message.getPayload());
        } else if (AvsApiConstants.Speaker.Directives.SetVolume.NAME.equals(name)) {
            handleSetVolume((SetVolumePayload) message.getPayload());
        } else if (AvsApiConstants.Speaker.Directives.AdjustVolume.NAME.equals(name)) {
            handleAdjustVolume((AdjustVolumePayload) message.getPayload());
        }
        caller.onFinished();
    }
}
