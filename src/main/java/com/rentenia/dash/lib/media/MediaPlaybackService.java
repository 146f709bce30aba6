/*
 * Forwards start intents, such as the media button presses the support library's receiver passes
 * on, to the shared MediaSessionController, which creates its session on demand and dispatches the
 * intent to it. Binding is refused.
 */
package com.rentenia.dash.lib.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class MediaPlaybackService extends Service {

    /**
     * Returning null means clients cannot bind; the service is reached only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        timber.log.Timber.d("onStartCommand: " + intent);
        // A restarted service can receive a null intent, which is not forwarded.
        if (intent != null) {
            MediaSessionController.INSTANCE.handleMediaButton(getApplicationContext(), intent);
        }
        // The restart behaviour is whatever the base Service returns, not a fixed constant here.
        return super.onStartCommand(intent, flags, startId);
    }
}
