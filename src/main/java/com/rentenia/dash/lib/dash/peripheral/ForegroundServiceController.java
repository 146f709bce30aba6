/*
 * Moves the given Android service into and out of foreground mode. It uses the notifier's id and
 * notification, and starts or stops the notifier alongside the mode change.
 */
package com.rentenia.dash.lib.dash.peripheral;

import android.app.Service;

import com.rentenia.dash.lib.ui.ForegroundNotifier;

import timber.log.Timber;

public final class ForegroundServiceController {
    private final Service service;
    private final ForegroundNotifier foregroundNotifications;

    public ForegroundServiceController(ForegroundNotifier foregroundNotificationManager,
                                        Service service) {
        this.foregroundNotifications = foregroundNotificationManager;
        this.service = service;
    }

    public final void enterForeground() {
        try {
            Timber.d("Starting foreground service mode", new Object[0]);
            // If startForeground throws, the exception is logged and the notifier is not started,
            // since its start follows inside the same try.
            service.startForeground(foregroundNotifications.getNotificationId(), foregroundNotifications.getNotification());
            foregroundNotifications.start();
        }
        catch (Exception exception) {
            Timber.e((Throwable) exception, "Trying to start foreground mode from the background!", new Object[0]);
        }
    }

    public final void exitForeground() {
        Timber.d("Stopping foreground service mode", new Object[0]);
        // Passing true also removes the foreground notification; unlike enterForeground, nothing
        // here catches exceptions.
        service.stopForeground(true);
        foregroundNotifications.stop();
    }
}
