/*
 * Reports failure to the SDK's BoolCallback when no configuration arrives on the shared reader in
 * time after the hearing-test mode switch; invoke forwards to onTimeout and returns Unit.
 */
package com.rentenia.dash.app.modules.sound.mimi.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.mimi.sdk.callbacks.BoolCallback;

import logging.api.Logger;

final class HearingTestModeTimeoutHandler extends Lambda implements Function0 {
    final BoolCallback callback;

    HearingTestModeTimeoutHandler(BoolCallback callback) {
        super(0);
        this.callback = callback;
    }

    public final void onTimeout() {
        Logger.warn("Timeout switching The Dash to hearing test mode!");
        MimiSDKClient.invokeCompletion(MimiSDKClient.INSTANCE, false, this.callback);
    }

    @Override
    public Object invoke() {
        onTimeout();
        return Unit.INSTANCE;
    }
}
