/*
 * Collects an outgoing event's parts in a fluent Builder and hands them to the private constructor
 * in build(). Each short-named builder method just forwards to its set-prefixed twin, so either
 * spelling can be used; only the message is required, while the attachment and callback may stay
 * null.
 */
package com.amazon.alexa;

import com.amazon.alexa.componentstate.ComponentState;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.networking.NetworkCallback;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An event to send to the voice service, posted on the event bus: the message, the context (component states) it
 * carries, the audio attachment of a Recognize event and who is told how the sending fares.
 */
public final class EventBuilder {
    private final AvsMessage message;
    private final Set<ComponentState> componentStates;
    private final AttachmentIdentifier attachment;
    private final NetworkCallback callback;

    private EventBuilder(Builder builder) {
        this.message = builder.message;
        // Wraps the builder's own set rather than copying it, so adding to the same Builder after
        // build() also changes the states this event reports; the wrapper only stops changes made
        // through the getter.
        this.componentStates = Collections.unmodifiableSet(builder.componentStates);
        this.attachment = builder.attachment;
        this.callback = builder.callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AvsMessage getMessage() {
        return message;
    }

    public Set<ComponentState> getComponentStates() {
        return componentStates;
    }

    public AttachmentIdentifier getAttachment() {
        return attachment;
    }

    public NetworkCallback getCallback() {
        return callback;
    }

    public static final class Builder {
        private AvsMessage message;
        /**
         * Keeps insertion order and drops a state equal to one already added, so adding the same
         * state twice leaves one entry in its first place.
         */
        private final Set<ComponentState> componentStates = new LinkedHashSet<>();
        private AttachmentIdentifier attachment;
        private NetworkCallback callback;

        public Builder setMessage(AvsMessage message) {
            this.message = message;
            return this;
        }

        public Builder message(AvsMessage message) {
            return setMessage(message);
        }

        public Builder componentState(ComponentState componentState) {
            componentStates.add(componentState);
            return this;
        }

        public Builder setComponentStates(Set<ComponentState> states) {
            // Replaces rather than merges: states added earlier through componentState are cleared
            // first.
            componentStates.clear();
            componentStates.addAll(states);
            return this;
        }

        public Builder componentStates(Set<ComponentState> states) {
            return setComponentStates(states);
        }

        public Builder attachment(AttachmentIdentifier attachment) {
            this.attachment = attachment;
            return this;
        }

        public Builder setListener(NetworkCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder callback(NetworkCallback callback) {
            return setListener(callback);
        }

        public EventBuilder build() {
            // Checked here rather than in setMessage, so the message may be set at any point
            // before build; leaving it unset or setting null makes build throw.
            if (message == null) {
                throw new IllegalStateException("An event needs a message");
            }
            return new EventBuilder(this);
        }
    }
}
