/*
 * Holds one process-wide EventLogger, chosen once when the class initialises. It uses the Answers
 * logger if one can be built, and otherwise the logger from NoOpEventLogger.create().
 */
package com.talmetec.events.kit.answers;

import android.util.Log;

public class AnswersLoggerHolder {

    private static final EventLogger logger = createLogger();

    private static EventLogger createLogger() {
        EventLogger logger;
        try {
            logger = AnswersKitLogger.create();
        } catch (NoClassDefFoundError | IllegalStateException ignored) {
            logger = null;
        } catch (Throwable throwable) {
            Log.w("AnswersOptionalLogger", "Unexpected error creating AnswersKitEventLogger", throwable);
            logger = null;
        }

        return (logger == null) ? NoOpEventLogger.create() : logger;
    }

    public static EventLogger getLogger() {
        return logger;
    }
}
