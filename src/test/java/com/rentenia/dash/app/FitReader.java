package com.rentenia.dash.app;

import android.os.Looper;

import com.google.android.gms.common.api.f;
import com.google.android.gms.fitness.c_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reads what the Google Fit stand-in holds, as another app on the phone would (sessions of all apps, data points). */
final class FitReader {
    private FitReader() {
    }

    static List<com.google.android.gms.fitness.data.f> sessions() {
        List<com.google.android.gms.fitness.data.f> found = new ArrayList<>();
        c_2.g_3.a(client(), new com.google.android.gms.fitness.a.c_2.a_2().a(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS).a().b())
                .a(reply -> found.addAll(reply.b()));
        idle();
        return found;
    }

    static List<DataPoint> points(DataType type) {
        List<DataPoint> found = new ArrayList<>();
        c_2.i.a(client(), new com.google.android.gms.fitness.a.a_2.a_3().a(type).a(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS).b())
                .a(reply -> found.addAll(reply.a(type).d()));
        idle();
        return found;
    }

    static f client() {
        f client = new f.a_2(RuntimeEnvironment.getApplication()).a(c_2.h).a(c_2.f).b();
        client.b();
        idle();
        return client;
    }

    /**
     * Runs the main looper's pending tasks. Every helper here calls it, so that callbacks queued
     * on that looper have run before results are read.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
