package com.amazon.alexa.componentstate;

import java.util.Set;

/**
 * The states of every registered provider: the context an event carries.
 */
public interface ComponentStateRegistry {
    Set<ComponentState> getComponentStates();
}
