package com.talmetec.events.kit.answers;

/**
 * Delivers events to an analytics kit.
 */
public interface EventLogger {

    void log(Event event);
}
