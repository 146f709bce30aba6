/*
 * Builds the single TimeoutObservable that MimiSDKClient shares to wait for Dash configuration
 * replies, created lazily on first use. setup must have stored mimiConfigurationState before that
 * first use, or getMimiConfigurationState throws.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.rentenia.message.MimiConfigurationRead;
import com.rentenia.dash.lib.util.TimeoutObservable;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

final class NextConfigurationReaderFactory extends Lambda implements Function0 {
    public static final NextConfigurationReaderFactory INSTANCE = new NextConfigurationReaderFactory();

    NextConfigurationReaderFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    // Waits for the next configuration value, skipping the currently stored one.
    public final TimeoutObservable<MimiConfigurationRead> create() {
        // Without the skip, the stale value would complete the handlers before the Dash has
        // answered the read that follows each command.
        Observable observable = MimiSDKClient.getMimiConfigurationState(MimiSDKClient.INSTANCE).getConfiguration().observe().skip(1);
        Intrinsics.checkExpressionValueIsNotNull(observable, "mimiConfigurationState.c\u2026                 .skip(1)");
        // The main-thread scheduler is handed to TimeoutObservable along with the filtered stream.
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(scheduler, "AndroidSchedulers.mainThread()");
        return new TimeoutObservable<>(observable, scheduler, 0L, null, 12, null);
    }
}
