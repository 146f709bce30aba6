/*
 * Value type that pairs a namespace with a message name. Equality and hashing cover both fields,
 * so instances work as set or map keys.
 */
package com.amazon.alexa.componentstate;

import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.messages.Namespace;

/**
 * Names one component state of the event context: its interface's namespace and the state's name.
 */
public final class ComponentId {
    private final Namespace namespace;
    private final MessageName name;

    private ComponentId(Namespace namespace, MessageName name) {
        this.namespace = namespace;
        this.name = name;
    }

    public static ComponentId create(Namespace namespace, MessageName name) {
        return new ComponentId(namespace, name);
    }

    /**
     * Another name for create; both build a new instance on each call.
     */
    public static ComponentId of(Namespace namespace, MessageName name) {
        return create(namespace, name);
    }

    public Namespace getNamespace() {
        return namespace;
    }

    public MessageName getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // This object's namespace and name must be non-null, because they are dereferenced here
        // and in hashCode. Two ids are equal only when both fields are equal.
        return o instanceof ComponentId && namespace.equals(((ComponentId) o).namespace) && name.equals(((ComponentId) o).name);
    }

    @Override
    public int hashCode() {
        // Combines both hashes, so ids that are equal under equals share a hash, as hash-based
        // sets and maps require.
        return namespace.hashCode() * 31 + name.hashCode();
    }
}
