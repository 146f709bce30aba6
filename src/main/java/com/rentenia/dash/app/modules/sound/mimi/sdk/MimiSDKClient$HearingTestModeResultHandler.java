/*
 * Completes an SDK BoolCallback after the Dash is told to enter hearing-test mode, using the next
 * configuration it reports. It reports success only if that configuration is in hearing test;
 * otherwise it logs a warning and reports failure. It is paired with HearingTestModeTimeoutHandler
 * on the shared configuration reader.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.rentenia.message.MimiConfigurationRead;
import io.mimi.sdk.callbacks.BoolCallback;

import logging.api.Logger;

final class HearingTestModeResultHandler extends Lambda implements Function1 {
    final BoolCallback callback;

    HearingTestModeResultHandler(BoolCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void invoke(MimiConfigurationRead configuration) {
        if (configuration != null && configuration.isInHearingTest()) {
            MimiSDKClient.invokeCompletion(MimiSDKClient.INSTANCE, true, this.callback);
        } else {
            Logger.warn("Failed to switch The Dash to hearing test mode!");
            MimiSDKClient.invokeCompletion(MimiSDKClient.INSTANCE, false, this.callback);
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((MimiConfigurationRead) obj);
        return Unit.INSTANCE;
    }
}
