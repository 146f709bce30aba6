/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (not served by any registry).
 * Caller: RemotePushService, which overrides onMessageReceived(RemoteMessage) and calls super. Like the SDK's
 * service it is started with the action MESSAGING_EVENT (declared in the manifest); the intent's string
 * extras are the data payload, handed to onMessageReceived as a RemoteMessage. deliver(..) does the same for
 * a run that holds the service and a payload map.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called for each message that arrives; the base does nothing. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Hands a data message to the service, as the system does when one arrives. */
    public static void deliver(FirebaseMessagingService service, Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new LinkedHashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        data.put(key, (String) value);
                    }
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
