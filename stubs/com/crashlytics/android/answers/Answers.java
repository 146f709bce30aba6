/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers; Fabric, not served by any
 * registry). Caller: com.talmetec.events.kit.answers.AnswersKitLogger (getInstance(), logCustom(CustomEvent)).
 * Nothing is sent anywhere: each logged event is kept in memory, in order, and can be read back.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    private final List<CustomEvent> logged = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public synchronized void logCustom(CustomEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        logged.add(event);
    }

    /** The events logged so far, oldest first (a copy). */
    public synchronized List<CustomEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(logged));
    }
}
