package com.amazon.alexa.componentstate;

/**
 * A part of the client that reports its state in the context of each event.
 */
public interface ComponentStateProvider {
    ComponentState getComponentState();
}
