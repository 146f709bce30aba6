/*
 * Forwards a boolean result to HearingTestActivity2's notifyPreparationResult; MimiConfigurator
 * uses it after a successful preset payload.
 */
package io.mimi.sdk.core;

import io.mimi.sdk.callbacks.BoolCallback;

final class PreparationResultCallback implements BoolCallback {
    final MimiConfigurator configurator;

    PreparationResultCallback(final MimiConfigurator configurator) {
        this.configurator = configurator;
    }

    @Override
    public final void onResult(final boolean success) {
        HearingTestActivity2.getInstance().notifyPreparationResult(success);
    }
}
