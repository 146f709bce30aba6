/*
 * Keeps the device's current locale in a process-wide replaying stream. register must be called
 * first: it registers a receiver for locale-change broadcasts and seeds the stream with the locale
 * read from the given context; repeated calls do nothing. After that, each locale-change broadcast
 * re-reads the system locale and emits it only if it differs from the stored one. observeLocale
 * and getLocale expose the stream and its latest value.
 */
package com.rentenia.dash.lib.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LocaleMonitor {

    /**
     * Static and left null until register runs; every accessor throws while it is unset.
     */
    private static BehaviorSubject<Locale> deviceLocaleSubject;
    /**
     * Guards register so the receiver is registered and the stream created only on the first call.
     */
    private static boolean registered = false;

    public static final LocaleMonitor INSTANCE = new LocaleMonitor();
    private static final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                Locale systemLocale = LocaleMonitor.getSystemLocale(INSTANCE, context);
                // Comparing before emitting keeps a broadcast that leaves the locale unchanged
                // from reaching observers.
                if (!Intrinsics.areEqual(LocaleMonitor.getDeviceLocaleSubject(INSTANCE).getValue(), systemLocale)) {
                    LocaleMonitor.getDeviceLocaleSubject(INSTANCE).onNext(systemLocale);
                }
            }

        }
    };

    private LocaleMonitor() {
    }

    public static final BehaviorSubject<Locale> getDeviceLocaleSubject(LocaleMonitor monitor) {
        BehaviorSubject<Locale> subject = deviceLocaleSubject;
        if (subject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceLocaleSubject");
        }
        return subject;
    }

    /**
     * Lets the static receiver reach the private reader through the singleton.
     */
    public static final Locale getSystemLocale(LocaleMonitor monitor, Context context) {
        return monitor.readSystemLocale(context);
    }

    public final Observable<Locale> observeLocale() {
        BehaviorSubject<Locale> subject = deviceLocaleSubject;
        if (deviceLocaleSubject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceLocaleSubject");
        }

        Observable<Locale> observable = subject.asObservable();
        Intrinsics.checkExpressionValueIsNotNull(observable, "deviceLocaleSubject.asObservable()");
        return observable;
    }

    public final Locale getLocale() {
        BehaviorSubject<Locale> subject = deviceLocaleSubject;
        if (deviceLocaleSubject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceLocaleSubject");
        }

        Object value = subject.getValue();
        Intrinsics.checkExpressionValueIsNotNull(value, "deviceLocaleSubject.value");
        return (Locale) value;
    }

    public final void register(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!registered) {
            IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
            context.registerReceiver(localeReceiver, filter);
            // The stream is seeded here, so it holds a locale from the moment register returns.
            BehaviorSubject<Locale> subject = BehaviorSubject.create(readSystemLocale(context));
            Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create(g\u2026arySystemLocale(context))");
            deviceLocaleSubject = subject;
            registered = true;
        }

    }

    private Locale readSystemLocale(Context context) {
        Locale locale;
        // From API level 24 the configuration holds a list of locales and the first entry is used;
        // older levels expose a single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            Configuration configuration = resources.getConfiguration();
            Intrinsics.checkExpressionValueIsNotNull(configuration, "context.resources.configuration");
            locale = configuration.getLocales().get(0);
            Intrinsics.checkExpressionValueIsNotNull(locale, "context.resources.configuration.locales[0]");
        } else {
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            locale = resources.getConfiguration().locale;
            Intrinsics.checkExpressionValueIsNotNull(locale, "context.resources.configuration.locale");
        }

        return locale;
    }
}
