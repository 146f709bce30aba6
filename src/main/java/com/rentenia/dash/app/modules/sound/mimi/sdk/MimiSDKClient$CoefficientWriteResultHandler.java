/*
 * Completes an SDK BoolCallback after a coefficient write, using the next Mimi configuration the
 * Dash reports. It reports success only when that configuration says it is configured; otherwise
 * it logs a warning and reports failure. MimiSDKClient pairs it with
 * CoefficientWriteTimeoutHandler on the shared configuration reader.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.rentenia.message.MimiConfigurationRead;
import io.mimi.sdk.callbacks.BoolCallback;

import logging.api.Logger;

final class CoefficientWriteResultHandler extends Lambda implements Function1 {
    final BoolCallback callback;

    CoefficientWriteResultHandler(BoolCallback callback) {
        super(1);
        this.callback = callback;
    }

    public final void invoke(MimiConfigurationRead configuration) {
        // A null configuration takes the failure branch.
        if (configuration != null && configuration.isConfigured()) {
            MimiSDKClient.invokeCompletion(MimiSDKClient.INSTANCE, true, this.callback);
        } else {
            Logger.warn("Dash still not configured for Mimi after writing coefficients");
            MimiSDKClient.invokeCompletion(MimiSDKClient.INSTANCE, false, this.callback);
        }
    }

    @Override
    public Object invoke(Object obj) {
        invoke((MimiConfigurationRead) obj);
        return Unit.INSTANCE;
    }
}
