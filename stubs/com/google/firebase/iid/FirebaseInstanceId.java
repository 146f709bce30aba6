/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which no registry serves.
 * Callers: DashApplication (FirebaseInstanceId.a().d()) and TokenRefreshService (getInstance().d()).
 * The push token is made on this install the first time it is asked for (a random UUID, no server is
 * asked) and kept in the app's SharedPreferences, so every later call and every later start gives the same one.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    static final String PREFS = "com.google.firebase.iid.stand_in";
    static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance of the running application (what the SDK ties to its default app). */
    public static synchronized FirebaseInstanceId getInstance() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            throw new IllegalStateException("FirebaseInstanceId: no application is running yet");
        }
        if (instance == null || instance.context != application) {
            instance = new FirebaseInstanceId(application);
        }
        return instance;
    }

    /** The shrunk name DashApplication calls: the same as getInstance(). */
    public static FirebaseInstanceId a() {
        return getInstance();
    }

    /** The push token of this install (the shrunk getToken()): stored on first use, then read back. */
    public synchronized String d() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
