package com.amazon.alexa;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The embedded Alexa client's service, which {@link com.amazon.alexa.api.AlexaServicesConnection} binds. The
 * client behind it (AlexaServiceImpl and its component) is not in the build yet; until it is, the service binds
 * nothing and the app runs with Alexa not connected.
 */
public class AlexaService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
