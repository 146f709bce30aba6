package com.amazon.alexa.componentstate;

import com.amazon.alexa.messages.Namespace;

/**
 * The name some providers use for {@link ComponentStateProvider}; these also name the interface
 * whose state they report.
 */
public interface ComponentStateProvider2 extends ComponentStateProvider {
    Namespace getNamespace();
}
