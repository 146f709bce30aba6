/*
 * Stand-in for Crashlytics Answers' com.crashlytics.android.answers.CustomEvent (not served by any registry).
 * Callers name only the type (com.talmetec.events.kit.answers.Event.toCustomEvent() returns it, and
 * AnswersKitLogger hands it to Answers.logCustom); an event is made with its name.
 */
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String eventName;

    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return "CustomEvent{" + eventName + "}";
    }
}
