package com.talmetec.events.kit.answers;

import com.crashlytics.android.answers.CustomEvent;

/**
 * An event that can be sent through the Answers kit as a custom event.
 */
public interface Event {

    CustomEvent toCustomEvent();
}
