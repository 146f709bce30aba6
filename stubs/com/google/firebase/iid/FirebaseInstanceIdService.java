/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (not served by any registry).
 * Caller: TokenRefreshService, which overrides onTokenRefresh() and calls super. Like the SDK's service it is
 * started by the system with the action INSTANCE_ID_EVENT (declared in the manifest); each such start calls
 * onTokenRefresh() once and then stops that start.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    /** Called when the token of this install has changed; the base does nothing. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
