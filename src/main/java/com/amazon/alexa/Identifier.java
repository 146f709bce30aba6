package com.amazon.alexa;

/**
 * An id held as a string value.
 */
public abstract class Identifier {
    public abstract String value();
}
