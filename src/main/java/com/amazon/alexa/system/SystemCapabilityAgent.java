/*
 * Handles the System namespace. It applies SetEndpoint and ResetUserInactivity directives and logs
 * System exception directives. On EventBus events it sends SynchronizeState or
 * ExceptionEncountered events through the EventChannel, with the current component states
 * attached. An available flag is kept, and a SystemAvailabilityEvent is dispatched only when that
 * flag changes. After a connection, SynchronizeState is sent with a ConnectionListener whose
 * outcome decides availability. A disconnect or a failed send marks the system unavailable.
 */
package com.amazon.alexa.system;

import android.util.Log;

import com.amazon.alexa.AvailabilityState;
import com.amazon.alexa.ConnectionStateEvent;
import com.amazon.alexa.ErrorEvent;
import com.amazon.alexa.EventBuilder;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.DirectiveListener;
import com.amazon.alexa.ExceptionEncounteredPayloadBase;
import com.amazon.alexa.PendingMessageHandler;
import com.amazon.alexa.SetEndpointPayload;
import com.amazon.alexa.SynchronizeStateRequestEvent;
import com.amazon.alexa.SystemAvailabilityEvent;
import com.amazon.alexa.componentstate.ComponentStateRegistry;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.networking.NoOpListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;

@Singleton
public class SystemCapabilityAgent extends PendingMessageHandler {
    private static final String TAG = "d";

    private final EventChannel messageSender;
    private final ComponentStateRegistry componentState;
    /**
     * Lazy defers building the EndpointUpdater until the first SetEndpoint directive; that
     * instance is reused afterwards.
     */
    private final Lazy<EndpointUpdater> endpointUpdaterProvider;
    private final UserInactivityAuthority userInactivityAuthority;

    /**
     * Starts as false. A disconnect before any successful sync therefore dispatches nothing, and
     * the first successful sync dispatches AVAILABLE.
     */
    private boolean available;

    @Inject
    SystemCapabilityAgent(
            EventChannel messageSender,
            ComponentStateRegistry componentState,
            Lazy<EndpointUpdater> endpointUpdater,
            UserInactivityAuthority userInactivityAuthority) {
        this.componentState = componentState;
        endpointUpdaterProvider = endpointUpdater;
        this.userInactivityAuthority = userInactivityAuthority;

        this.messageSender = messageSender;
        // Registration comes last, after every field is assigned, so handlers run after this point
        // see a fully set-up agent.
        this.messageSender.register(this);
    }

    private void resetUserInactivity() {
        userInactivityAuthority.resetUserInactivity();
    }

    private void setEndpoint(SetEndpointPayload payload) {
        endpointUpdaterProvider.get().updateEndpoint(payload.getEndpoint());
    }

    /**
     * listen is true only for the sync sent after a connection. A sync sent because of a
     * SynchronizeStateRequestEvent never changes availability.
     */
    private void sendSynchronizeState(boolean listen) {
        final AvsMessage synchronizeState = AvsMessage.create(MessageHeader.builder()
                .setNamespace(AvsApiConstants.System.NAMESPACE)
                .setName(AvsApiConstants.System.Events.SynchronizeState.NAME)
                .build());

        EventBuilder.Builder builder =
                EventBuilder.builder().setMessage(synchronizeState)
                        .setComponentStates(componentState.getComponentStates());

        if (listen) {
            builder.setListener(new ConnectionListener(messageSender));
        }

        messageSender.dispatch(builder.build());
    }

    private void setUnavailable() {
        // The guard means repeated disconnects or failures dispatch only one UNAVAILABLE until
        // setAvailable runs again.
        if (available) {
            available = false;
            messageSender.dispatch(SystemAvailabilityEvent.create(AvailabilityState.UNAVAILABLE));
        }
    }

    private void setAvailable() {
        if (!available) {
            available = true;
            messageSender.dispatch(SystemAvailabilityEvent.create(AvailabilityState.AVAILABLE));
        }
    }

    @Override
    protected void handleMessage(AvsMessage avsMessage, DirectiveListener resultHandler) {
        // No pending behavior
    }

    @Override
    protected void onMessageSucceeded(AvsMessage avsMessage, DirectiveListener resultHandler) {
        // Each message ends with exactly one call on resultHandler. Known names reach onFinished,
        // and unknown names get onError and return before it.
        final MessageName name = avsMessage.getHeader().getName();

        if (AvsApiConstants.System.Directives.SetEndpoint.NAME.equals(name)) {
            setEndpoint((SetEndpointPayload) avsMessage.getPayload());
        } else if (AvsApiConstants.System.Directives.ResetUserInactivity.NAME.equals(name)) {
            resetUserInactivity();
        } else if (AvsApiConstants.System.Exception.NAME.equals(name)) {
            // Exception directives are only logged, yet they are still reported as finished.
            Log.e(TAG, avsMessage.getPayload().toString());
        } else {
            resultHandler.onError();
            return;
        }

        resultHandler.onFinished();
    }

    @Override
    protected void onMessageFailed(AvsMessage avsMessage, DirectiveListener resultHandler) {
        // No pending behavior
    }

    @Subscribe
    public void on(ConnectionStateEvent change) {
        if (change.isConnected()) {
            sendSynchronizeState(true);
        } else {
            // The failure path only changes availability and does not try to resend.
            setUnavailable();
        }
    }

    @Subscribe
    public void on(SynchronizeStateRequestEvent synchronizeRequestEvent) {
        sendSynchronizeState(false);
    }

    @Subscribe
    public void onSystemError(ErrorEvent error) {
        // Errors marked internal send nothing. Only other errors become an ExceptionEncountered
        // event, carrying the error type, the message and the unparsed directive.
        if (!error.isInternal()) {
            final ExceptionEncounteredPayloadBase exceptionPayload =
                    ExceptionEncounteredPayloadBase.builder().setError(
                            ExceptionEncounteredPayloadBase.Error.create(error.getErrorType(), error.getErrorMessage()))
                            .setUnparsedDirective(error.getDirective())
                            .build();

            MessageHeader header = MessageHeader.builder()
                    .setNamespace(AvsApiConstants.System.NAMESPACE)
                    .setName(AvsApiConstants.System.Events.ExceptionEncountered.NAME)
                    .build();

            final AvsMessage exception = AvsMessage.create(header, exceptionPayload);

            messageSender.dispatch(
                    EventBuilder.builder()
                            .setComponentStates(componentState.getComponentStates())
                            .setMessage(exception)
                            .build());
        }
    }

    /**
     * As an inner class, this listener calls the enclosing agent's setAvailable and
     * setUnavailable, so it shares the same available flag.
     */
    private class ConnectionListener extends NoOpListener {
        private final EventChannel messageSender;

        ConnectionListener(EventChannel messageSender) {
            this.messageSender = messageSender;
        }

        @Override
        public void onFailure() {
            setUnavailable();
        }

        @Override
        public void onSuccess(Collection<AvsMessage> responses) {
            // Any SetEndpoint directive among the responses returns early and leaves availability
            // unchanged. For example, responses of [SetEndpoint] keep the flag as it was, while an
            // empty collection marks the system available.
            for (AvsMessage response : responses) {
                if (AvsApiConstants.System.Directives.SetEndpoint.NAME.equals(response.getHeader().getName())) {
                    return;
                }
            }

            setAvailable();
        }
    }
}
