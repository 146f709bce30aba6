/*
 * Sends each event to Answers as a custom event, through an Answers instance that must exist when
 * the logger is created. Failures while sending are logged as warnings and never reach the caller.
 */
package com.talmetec.events.kit.answers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

/**
 * EventLogger implementation which delivers events via the Fabric Answers kit.
 */
class AnswersKitLogger implements EventLogger {

    private final Answers answers;

    private AnswersKitLogger(Answers answers) {
        this.answers = answers;
    }

    public static AnswersKitLogger create() {
        return createWith(Answers.getInstance());
    }

    /**
     * AnswersLoggerHolder catches this IllegalStateException and falls back to another logger.
     */
    static AnswersKitLogger createWith(Answers answers) {
        if (answers == null) {
            throw new IllegalStateException("Answers must be initialized before logging kit events");
        }
        return new AnswersKitLogger(answers);
    }

    @Override
    public void log(Event event) {
        // Catches Throwable, including failures in toCustomEvent, so a logging error cannot break
        // the calling code.
        try {
            answers.logCustom(event.toCustomEvent());
        } catch (Throwable throwable) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", throwable);
        }

    }
}
