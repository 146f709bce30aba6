package com.amazon.alexa.componentstate;

/**
 * The name some providers use for {@link ComponentStateProvider}.
 */
public interface ComponentStateProvider2 extends ComponentStateProvider {
}
