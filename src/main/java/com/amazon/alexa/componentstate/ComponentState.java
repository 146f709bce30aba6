package com.amazon.alexa.componentstate;

/**
 * One entry of an event's context: which component (header) and its state (payload).
 */
public final class ComponentState {
    private final ComponentId header;
    private final ComponentStateSource payload;

    private ComponentState(ComponentId header, ComponentStateSource payload) {
        this.header = header;
        this.payload = payload;
    }

    public static ComponentState create(ComponentId header, ComponentStateSource payload) {
        return new ComponentState(header, payload);
    }

    public ComponentId getHeader() {
        return header;
    }

    public ComponentStateSource getPayload() {
        return payload;
    }
}
