package com.talmetec.events.kit.answers;

/**
 * EventLogger which drops every event; used when the Answers kit is not available.
 */
class NoOpEventLogger implements EventLogger {

    private NoOpEventLogger() {
    }

    public static NoOpEventLogger create() {
        return new NoOpEventLogger();
    }

    @Override
    public void log(Event event) {
    }
}
