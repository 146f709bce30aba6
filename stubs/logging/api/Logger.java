/*
 * Stand-in for logging.api.Logger, the static logger of the app's logging library (not served). Called by
 * the Mimi client (com.rentenia.dash.app.modules.sound.mimi.sdk). Each level hands the message on to Timber,
 * so it goes wherever the app's planted trees send the rest of its logs. Messages are passed as they are
 * (no format arguments, so a '%' in a message is printed, not interpreted).
 */
package logging.api;

import timber.log.Timber;

public final class Logger {
    private Logger() {
    }

    public static void verbose(String message) {
        Timber.v(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
