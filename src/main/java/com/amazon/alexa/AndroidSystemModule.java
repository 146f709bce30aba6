/*
 * Supplies Android framework objects to a dependency graph, each method marked @Singleton and
 * built from the one Application passed to the constructor. Most methods look up a system service
 * by its Context constant and cast the result to the matching manager type. One returns the
 * application context, and one builds a Handler bound to the main looper. No other state is kept.
 */
package com.amazon.alexa;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Responsible for exposing/providing android system services to the dependency graph.
 */
public class AndroidSystemModule {

    private static final String TAG = "mn";
    /**
     * Every provider reads from this reference; it is set once in the constructor and never
     * replaced.
     */
    private final Application application;

    /**
     * Instantiate the android system module
     *
     * @param application {@link Application} for this application instance.
     */
    public AndroidSystemModule(Application application) {
        this.application = application;
    }

    @Singleton
    Context provideContext() {
        return application.getApplicationContext();
    }


    @Singleton
    AudioManager provideAudioManager() {
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    @Singleton
    ConnectivityManager provideConnectivityManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Singleton
    LocationManager provideLocationManager() {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    @Singleton
    NotificationManager provideNotificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Singleton
    JobScheduler provideJobScheduler() {
        return (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * The qualifier lets consumers ask for this main-looper Handler by name, which keeps it apart
     * from any other Handler binding; runnables posted to it execute on the main thread.
     */
    @Named("MAIN_THREAD_HANDLER_NAME")
    @Singleton
    Handler provideMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Singleton
    AlarmManager provideAlarmManager() {
        return (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
    }
}
